/*
 * JUnit tests that start the Solitaire program once, find its window by title and check what it
 * draws and how it reacts to window events. Each drawing test paints the program's first content
 * component into an off-screen image on the event thread and reads pixels. The pixel tests check
 * white cards in a 13 by 4 grid with ink coloured by suit, a green table corner, and pip counts
 * found by flood fill at 800 by 600. A last test dispatches iconify and deiconify events and
 * counts threads running Solitaire's run method.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class SolitaireTest {

    /**
     * Set once by startProgram and shared by every test, so a test that changes the frame's size
     * must put it back.
     */
    private static JFrame frame;
    private static Solitaire game;

    @BeforeClass
    public static void startProgram() throws Exception {
        Solitaire.main(new String[0]);
        // If no frame has this title, frame stays null and the next line throws
        // NullPointerException, failing the whole class.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames())
                if ("Playing Cards".equals(f.getTitle()))
                    frame = (JFrame) f;
            game = (Solitaire) frame.getContentPane().getComponent(0);
        });
    }

    // paints the program through its own paint(Graphics), on the event thread like its repaints
    private static BufferedImage paint() throws Exception {
        // A one-element array lets the lambda hand the image back, since captured locals must be
        // effectively final.
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            Dimension d = game.getSize();
            // TYPE_INT_RGB has no alpha, so getRGB returns opaque values that compare directly
            // with Color.white.getRGB().
            image[0] = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image[0].createGraphics();
            game.paint(g);
            g.dispose();
        });
        return image[0];
    }

    /**
     * The darkest channel decides: white (255,255,255) is not ink, while (255,0,0) and (0,0,0)
     * are.
     */
    private static boolean ink(int rgb) {
        Color c = new Color(rgb);
        return Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) < 160;
    }

    /**
     * For example (200,30,30) gives 170 and counts as red, while black gives 0 and does not.
     */
    private static boolean red(int rgb) {
        Color c = new Color(rgb);
        return c.getRed() - Math.max(c.getGreen(), c.getBlue()) > 60;
    }

    @Test
    public void startShowsTheWholeDeckOnAGreenTable() throws Exception {
        assertEquals("Playing Cards", frame.getTitle());
        assertEquals(new Dimension(400, 300), frame.getSize());
        BufferedImage image = paint();
        int w = image.getWidth(), h = image.getHeight();
        for (int row = 0; row < 4; row++) {
            // rows top to bottom: spades, hearts, clubs, diamonds
            boolean redSuit = row == 1 || row == 3;
            for (int col = 0; col < 13; col++) {
                // Cell edges use w*col/13 rather than col*(w/13), so rounding spreads across the
                // row; with w=390, column 1 starts at 30.
                int x = w * col / 13, y = h * row / 4;
                String card = "card " + (col + 1) + " of row " + (row + 1);
                // The probe sits a tenth of a column in and half a row down from the cell's
                // top-left corner.
                assertEquals(card, Color.white.getRGB(),
                        image.getRGB(x + w / 130, y + h / 8));
                int inkSeen = 0;
                // A 3-pixel border of each cell is skipped, so only the card's interior is
                // scanned; every ink pixel there must match the row's suit colour.
                for (int px = x + 3; px < w * (col + 1) / 13 - 3; px++)
                    for (int py = y + 3; py < h * (row + 1) / 4 - 3; py++)
                        if (ink(image.getRGB(px, py))) {
                            inkSeen++;
                            assertEquals(card + " at " + px + "," + py, redSuit,
                                    red(image.getRGB(px, py)));
                        }
                assertTrue(card, inkSeen > 0);
            }
        }
        Color corner = new Color(image.getRGB(0, 0));
        // Pixel (0,0) lies in the first cell yet must show the table, with green above red and
        // blue.
        assertTrue("table at the first card's corner: " + corner,
                corner.getGreen() > corner.getRed() && corner.getGreen() > corner.getBlue());
    }

    private static void resizeFrame(int width, int height) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.setSize(width, height);
            // validate() lays the frame out again, so the next paint sees the new size.
            frame.validate();
        });
    }

    // counts the separate blobs of ink (4-connected) in the rectangle x0..x1-1 by y0..y1-1
    private static int blobs(BufferedImage image, int x0, int y0, int x1, int y1) {
        // seen is indexed relative to x0,y0; the fill uses an explicit stack, so large blobs
        // cannot overflow the call stack.
        boolean[][] seen = new boolean[x1 - x0][y1 - y0];
        int blobs = 0;
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++) {
                if (seen[x - x0][y - y0] || !ink(image.getRGB(x, y)))
                    continue;
                blobs++;
                ArrayDeque<int[]> todo = new ArrayDeque<>();
                todo.push(new int[] {x, y});
                seen[x - x0][y - y0] = true;
                while (!todo.isEmpty()) {
                    int[] p = todo.pop();
                    for (int[] n : new int[][] {{p[0] + 1, p[1]}, {p[0] - 1, p[1]},
                            {p[0], p[1] + 1}, {p[0], p[1] - 1}})
                        if (n[0] >= x0 && n[0] < x1 && n[1] >= y0 && n[1] < y1
                                && !seen[n[0] - x0][n[1] - y0] && ink(image.getRGB(n[0], n[1]))) {
                            seen[n[0] - x0][n[1] - y0] = true;
                            todo.push(n);
                        }
                }
            }
        return blobs;
    }

    @Test
    public void aceToTenShowAsManyPipsAsTheirValue() throws Exception {
        resizeFrame(800, 600);
        BufferedImage image;
        try {
            image = paint();
        } finally {
            // Restoring in finally keeps 400 by 300 for other tests even if painting throws,
            // whatever order JUnit runs them in.
            resizeFrame(400, 300);
        }
        int w = image.getWidth(), h = image.getHeight();
        assertTrue(w > 400 && h > 300);
        for (int row = 0; row < 4; row++)
            for (int value = 1; value <= 10; value++)
                assertEquals("pips of " + value + " in row " + (row + 1), value,
                        blobs(image, w * (value - 1) / 13 + 4, h * row / 4 + 4,
                                w * value / 13 - 4, h * (row + 1) / 4 - 4));
    }

    private static long repaintThreads() {
        // Takes a snapshot of all live threads and counts those with a Solitaire.run frame
        // anywhere on their stack.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(call ->
                        call.getClassName().equals("Solitaire") && call.getMethodName().equals("run")))
                .count();
    }

    // hands the frame's own window listener these events at once, then gives the threads a moment
    private static long window(int... ids) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int id : ids)
                frame.dispatchEvent(new WindowEvent(frame, id));
        });
        // dispatchEvent on the event thread delivers the events in order, and the sleep gives
        // threads time to exit or start before counting.
        Thread.sleep(300);
        return repaintThreads();
    }

    @Test
    public void iconifyingStopsTheRepaintThreadAndDeiconifyingRestartsIt() throws Exception {
        assertEquals(0, window(WindowEvent.WINDOW_ICONIFIED));
        assertEquals(1, window(WindowEvent.WINDOW_DEICONIFIED));
        // Iconifying and then at once deiconifying must leave exactly one thread, not zero or two.
        assertEquals(1, window(WindowEvent.WINDOW_ICONIFIED, WindowEvent.WINDOW_DEICONIFIED));
    }
}
