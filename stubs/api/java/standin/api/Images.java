package standin.api;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn.Resp;

/**
 * Part of the API stand-in: the image host. Every image path answers a PNG of one solid colour
 * picked from the name, so each product's pictures tell apart: 420x560 for a product photo, else 64x64.
 */
final class Images {

    private Images() {}

    /** A product photo: images/p<product>-<n>.png, or the oldest app's images/p<product>-<n>/{list,sm,med,lg}.jpg. */
    private static final Pattern PHOTO = Pattern.compile("(^|/)p\\d+-\\d+(\\.png|/(list|sm|med|lg)\\.jpg)$");

    static Resp png(String name) throws IOException {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        boolean photo = PHOTO.matcher(name).find();
        int w = photo ? 420 : 64;
        int h = photo ? 560 : 64;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, out.toByteArray(), "image/png");
    }
}
