package standin.api;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn.Resp;

/**
 * Part of the API stand-in: the image host. Every image path answers a small PNG of one solid
 * colour picked from the name, so each product's pictures tell apart.
 */
final class Images {

    private Images() {}

    static Resp png(String name) throws IOException {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, out.toByteArray(), "image/png");
    }
}
