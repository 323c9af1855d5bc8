package sudoku.game;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * Test helper: starts the MIDlet the way MicroEmulator's headless launcher does, and paints the
 * canvas into an image of the screen's size, keeping the strings and images drawn.
 */
class Screen extends Graphics {

    private final Graphics g = Image.createImage(352, 416).getGraphics();
    final Vector strings = new Vector();
    final Vector images = new Vector();

    /**
     * Starts sudoku.SudokuMIDlet on the 352 x 416 device, with SoftKeyIcons: true when icons is
     * set, and gives back the current displayable.
     */
    static GameCanvas start(boolean icons) throws InterruptedException {
        MIDlet before = GameCanvas.midlet;
        String[] args = icons
                ? new String[] { "--appclassloader", "system", "--device", "device/device.xml", "--propertiesjad", "softkeyicons.jad", "sudoku.SudokuMIDlet" }
                : new String[] { "--appclassloader", "system", "--device", "device/device.xml", "sudoku.SudokuMIDlet" };
        Headless.main(args);
        for (int i = 0; i < 100 && (GameCanvas.midlet == before || Display.getDisplay(GameCanvas.midlet).getCurrent() == null); i++)
            Thread.sleep(50);
        return (GameCanvas) Display.getDisplay(GameCanvas.midlet).getCurrent();
    }

    static Screen paint(GameCanvas canvas) {
        Screen screen = new Screen();
        canvas.paint(screen);
        return screen;
    }

    /**
     * The labels of the commands on the device's soft keys, left first.
     */
    static String softKeyLabels() {
        String labels = "";
        for (Enumeration e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();) {
            SoftButton button = (SoftButton) e.nextElement();
            if (button.getType() == SoftButton.TYPE_COMMAND)
                labels += "[" + (button.getCommand() == null ? "" : button.getCommand().getLabel()) + "]";
        }
        return labels;
    }

    boolean shows(String text) {
        return strings.contains(text);
    }

    boolean drew(Image img) {
        return images.contains(img);
    }

    public void drawString(String str, int x, int y, int anchor) {
        strings.addElement(str);
        g.drawString(str, x, y, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        images.addElement(img);
        g.drawImage(img, x, y, anchor);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void setColor(int r, int gr, int b) {
        g.setColor(r, gr, b);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public int getColor() {
        return g.getColor();
    }

    public void setFont(Font font) {
        g.setFont(font);
    }

    public Font getFont() {
        return g.getFont();
    }
}
