// Stand-in for the backend's pictures: the image captcha (a PNG of the issued digits, drawn as
// seven-segment figures so that no font is needed) and plain placeholder PNGs for banners,
// thumbnails and faces. Headless java.awt + javax.imageio.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {
    /** Segments a..g (top, upper right, lower right, bottom, lower left, upper left, middle) per digit. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    /** Segment ends as x1, y1, x2, y2 inside a 14 x 24 cell. */
    private static final int[][] SEGMENTS = {{0, 0, 14, 0}, {14, 0, 14, 12}, {14, 12, 14, 24}, {0, 24, 14, 24},
            {0, 12, 0, 24}, {0, 0, 0, 12}, {0, 12, 14, 12}};

    static byte[] captcha(String code) {
        Random rnd = new Random();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + rnd.nextInt(80), 150 + rnd.nextInt(80), 150 + rnd.nextInt(80)));
            g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        }
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            int mask = DIGITS[code.charAt(i) - '0'];
            int x = 10 + i * 22 + rnd.nextInt(3), y = 7 + rnd.nextInt(3);
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] e = SEGMENTS[s];
                    g.drawLine(x + e[0], y + e[1], x + e[2], y + e[3]);
                }
            }
        }
        g.dispose();
        return png(img);
    }

    /** A placeholder picture whose colours follow its name. */
    static byte[] placeholder(String name, int width, int height) {
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x303F9F ^ (hash & 0x7F7F7F)));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xFFFFFF & ~hash));
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
