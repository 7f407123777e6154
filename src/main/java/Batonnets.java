/*
 * Runs a Swing window for a stick-taking game that starts with 21 sticks. Three buttons remove 1,
 * 2 or 3 sticks, a label shows the count, and an inner panel draws one image per remaining stick.
 * Each click goes through retirerBatonnets, which updates the frame's counter and label, then
 * passes the new count to the panel so it repaints. The frame and the panel keep separate
 * counters, kept in step only through setNbBatonnets.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Batonnets extends JFrame {

    private int nbBatonnets = 21;
    private JLabel labelBatonnets;
    private BatonnetsPanel batonnetsPanel;

    public Batonnets() {
        setTitle("Jeu des Bâtonnets");
        setSize(880, 300);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());

        labelBatonnets = new JLabel("Bâtonnets restants: " + nbBatonnets, SwingConstants.CENTER);
        labelBatonnets.setFont(new Font("Arial", Font.BOLD, 20));
        add(labelBatonnets, BorderLayout.NORTH);

        // Panel to display images
        batonnetsPanel = new BatonnetsPanel(nbBatonnets);
        add(batonnetsPanel, BorderLayout.CENTER);

        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new FlowLayout());

        for (int i = 1; i <= 3; i++) {
            JButton button = new JButton("Prendre " + i + " bâton(s)");
            // The loop index is copied into a per-iteration local so each anonymous listener
            // captures its own fixed value (1, 2 or 3).
            int nbRetirer = i;
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    retirerBatonnets(nbRetirer);
                }
            });
            panelButtons.add(button);
        }

        add(panelButtons, BorderLayout.SOUTH);

        // Passing null centres the window on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void retirerBatonnets(int nbRetirer) {
        // Once the game has ended, further clicks only show this message and change nothing.
        if (nbBatonnets <= 0) {
            JOptionPane.showMessageDialog(this, "Le jeu est terminé !");
            return;
        }

        // Removal can overshoot: with 2 left, taking 3 gives -1, so the label is forced to 0, and
        // the panel's loop draws nothing for any count below 1.
        nbBatonnets -= nbRetirer;
        if (nbBatonnets <= 0) {
            labelBatonnets.setText("Bâtonnets restants: 0");
            JOptionPane.showMessageDialog(this, "Vous avez gagné !");
        } else {
            labelBatonnets.setText("Bâtonnets restants: " + nbBatonnets);
        }
        batonnetsPanel.setNbBatonnets(nbBatonnets);
    }

    class BatonnetsPanel extends JPanel {
        private int nbBatonnets;
        private Image batonImage;

        public BatonnetsPanel(int nbBatonnets) {
            this.nbBatonnets = nbBatonnets;
            //Charger l'image d'un baton
            batonImage = new ImageIcon(getClass().getResource("baton.png")).getImage();
        }

        public void setNbBatonnets(int nbBatonnets) {
            this.nbBatonnets = nbBatonnets;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            for (int i = 0; i < nbBatonnets; i++) {
                // Sticks start 40 pixels apart from x=30, so with 21 sticks the last one starts at
                // 30 + 20*40 = 830.
                int x = 30 + i * 40;
                // Centres the image vertically: its top is half the panel height minus half the
                // image height.
                int y = getHeight() / 2 - batonImage.getHeight(null) / 2;
                g.drawImage(batonImage, x, y, null);
            }
        }
    }

    public static void main(String[] args) {
        new Batonnets();
    }
}
