/*
 * Tests the stick-taking game window through its BorderLayout regions: the north label with the
 * remaining count, the centre panel that draws the sticks, and the south row of buttons that take
 * one to three sticks. Each test gets a new window from ouvrir, and fermer disposes of it on the
 * event thread. Clicks run on the event thread, and end-of-game messages are read from the modal
 * dialog that opens.
 */
import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BatonnetsTest {

    /**
     * A new window is built before each test, so no count carries over from one test to the next.
     */
    private Batonnets jeu;

    @Before
    public void ouvrir() {
        jeu = new Batonnets();
    }

    @After
    public void fermer() throws Exception {
        SwingUtilities.invokeAndWait(jeu::dispose);
    }

    private Component zone(String position) {
        // Looks up the child placed at a BorderLayout position, so the cast needs the content pane
        // to use BorderLayout.
        return ((BorderLayout) jeu.getContentPane().getLayout()).getLayoutComponent(position);
    }

    private JButton bouton(int nb) {
        // Children are indexed from zero, so button numbers 1 to 3 map to children 0 to 2 of the
        // south container.
        return (JButton) ((Container) zone(BorderLayout.SOUTH)).getComponent(nb - 1);
    }

    private String label() {
        return ((JLabel) zone(BorderLayout.NORTH)).getText();
    }

    // Paints the centre panel and counts the runs of non-background pixels along its middle row.
    private int batonnetsDessines() throws Exception {
        Component panel = zone(BorderLayout.CENTER);
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        // invokeAndWait blocks until painting on the event thread has filled the image.
        SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
        int fond = panel.getBackground().getRGB(), nb = 0;
        boolean dansBaton = false;
        for (int x = 0; x < image.getWidth(); x++) {
            // Only the middle row is scanned, so a stick counts only if it crosses half the panel
            // height, and adjacent coloured columns count as one stick.
            boolean baton = image.getRGB(x, image.getHeight() / 2) != fond;
            if (baton && !dansBaton) {
                nb++;
            }
            dansBaton = baton;
        }
        return nb;
    }

    private void cliquer(int nb, int fois) throws Exception {
        for (int i = 0; i < fois; i++) {
            // invokeAndWait makes each click finish before the next click or any assertion.
            SwingUtilities.invokeAndWait(bouton(nb)::doClick);
        }
    }

    // Clicks on the event thread, then reads and closes the modal dialog that the click opens.
    private String cliquerDialogue(int nb) throws Exception {
        // invokeLater is needed because the click opens a modal dialog, which would block
        // invokeAndWait until the dialog closed.
        SwingUtilities.invokeLater(bouton(nb)::doClick);
        // Polls every 20 ms for up to ten seconds before failing.
        long fin = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fin) {
            for (Window fenetre : Window.getWindows()) {
                if (fenetre instanceof JDialog && fenetre.isShowing()) {
                    JOptionPane dialogue = (JOptionPane) ((JDialog) fenetre).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(fenetre::dispose);
                    // The empty task waits for events queued behind the disposal, such as the rest
                    // of the click handler, so a later label read sees the final state.
                    SwingUtilities.invokeAndWait(() -> { });
                    return (String) dialogue.getMessage();
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Aucun dialogue après le clic");
    }

    @Test
    public void demarrage() throws Exception {
        assertEquals("Jeu des Bâtonnets", jeu.getTitle());
        assertEquals("Bâtonnets restants: 21", label());
        assertEquals(21, batonnetsDessines());
        for (int nb = 1; nb <= 3; nb++) {
            assertEquals("Prendre " + nb + " bâton(s)", bouton(nb).getText());
        }
    }

    @Test
    public void prendre() throws Exception {
        // Each pair is a button and the count it should leave: 21−3=18, then 18−2=16, then
        // 16−1=15.
        int[][] etapes = {{3, 18}, {2, 16}, {1, 15}};
        for (int[] etape : etapes) {
            cliquer(etape[0], 1);
            assertEquals("Bâtonnets restants: " + etape[1], label());
            assertEquals(etape[1], batonnetsDessines());
        }
    }

    @Test
    public void gagnerEnPassantSousZero() throws Exception {
        // Six takes of three and one take of one leave 21−18−1=2, so the last take of three would
        // reach −1; the window must show 0 and report a win.
        cliquer(3, 6);
        cliquer(1, 1);
        assertEquals("Vous avez gagné !", cliquerDialogue(3));
        assertEquals("Bâtonnets restants: 0", label());
        assertEquals(0, batonnetsDessines());
    }

    @Test
    public void apresLaFin() throws Exception {
        // 21−18 leaves 3, so the next take of three lands exactly on 0.
        cliquer(3, 6);
        assertEquals("Vous avez gagné !", cliquerDialogue(3));
        String label = label();
        // After the win, every button only shows the finished message and leaves the label
        // unchanged.
        for (int nb = 1; nb <= 3; nb++) {
            assertEquals("Le jeu est terminé !", cliquerDialogue(nb));
        }
        assertEquals(label, label());
        assertEquals(0, batonnetsDessines());
    }
}
