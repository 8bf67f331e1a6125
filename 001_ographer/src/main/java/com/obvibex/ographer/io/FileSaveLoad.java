/*
 * Stores the folder last chosen in the user preferences, reads semicolon-separated data files
 * shipped as class resources, and writes PNG images that carry a print resolution. Each change to
 * the stored folder is flushed at once, and failures are printed rather than thrown.
 */
package com.obvibex.ographer.io;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

public class FileSaveLoad {

    public static void flushPrefs() {
        try {
            // A failed flush is printed and swallowed, so callers never see it.
            UserPrefs.PREFS.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder a file was last chosen from, or null when none is stored or it is gone.
     */
    public static File getLastUsedDir() {
        String dir = UserPrefs.PREFS.get("lastUsedDir", null);
        // A stored path that no longer names a directory gives null rather than a dead folder.
        return dir != null && new File(dir).isDirectory() ? new File(dir) : null;
    }

    public static void updateLastUsedDir(File dir) {
        // Null leaves the stored folder unchanged.
        if (dir != null) {
            UserPrefs.PREFS.put("lastUsedDir", dir.getAbsolutePath());
            flushPrefs();
        }
    }

    /**
     * Reads a data file shipped with the program: one row a line, fields split on ';', blank lines
     * skipped.
     */
    public static List<String[]> readDataFile(String resource) {
        // Fields are not trimmed, and split drops trailing empty fields, so 'a;b;' gives two
        // fields.
        List<String[]> rows = new ArrayList<>();
        // The path is resolved against this class, so the absolute paths the type loaders pass are
        // read from the classpath root, as UTF-8.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(FileSaveLoad.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine())
                if (!line.isBlank())
                    rows.add(line.split(";"));
        } catch (IOException e) {
            // On a read error, the rows read so far are still returned.
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Writes the image as a PNG whose pHYs chunk carries the given dots per inch.
     */
    public static void writePng(Image image, double dpi, File file) throws IOException {
        // ImageIO writes AWT images, so the JavaFX image is converted first.
        BufferedImage bi = SwingFXUtils.fromFXImage(image, null);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(bi), writer.getDefaultWriteParam());
        IIOMetadataNode phys = new IIOMetadataNode("pHYs");
        // pHYs counts pixels per metre: 300 dpi / 0.0254 = 11811.02, which rounds to 11811.
        String dotsPerMeter = Integer.toString((int) Math.round(dpi / 0.0254));
        phys.setAttribute("pixelsPerUnitXAxis", dotsPerMeter);
        phys.setAttribute("pixelsPerUnitYAxis", dotsPerMeter);
        phys.setAttribute("unitSpecifier", "meter");
        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
        root.appendChild(phys);
        // Merging into the writer's default metadata sets only pHYs and keeps the rest.
        metadata.mergeTree("javax_imageio_png_1.0", root);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(new IIOImage(bi, null, metadata));
        } finally {
            // The writer is released even when writing fails.
            writer.dispose();
        }
    }
}
