// Part of the course backend stand-in (stubs.backend.CourseBackend): the images the real server made.
// Stands in for the AI handwriting scoring service (a plain measure of the ink in the photo), the WeChat
// mini-program poster (a PNG with the item name and a code pattern from the share link) and placeholder
// pictures for the seeded image URLs.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

final class Imaging {
    private static final String PRACTICE = "永和九年岁在癸丑";
    private static final int CELLS = 4;

    private Imaging() { }

    static BufferedImage read(byte[] bytes) {
        try { return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes)); } catch (IOException e) { return null; }
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF3E9D2)); g.fillRect(0, 0, 240, 240);
        g.setColor(new Color(0x8B2E16)); g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(name, 16, 128);
        g.dispose();
        return png(img);
    }

    static byte[] poster(String title, String link) {
        BufferedImage img = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE); g.fillRect(0, 0, 360, 480);
        g.setColor(Color.BLACK); g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(title, 24, 56);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString(link, 24, 450);
        Random bits = new Random(link.hashCode());
        for (int y = 0; y < 21; y++)
            for (int x = 0; x < 21; x++) if (bits.nextBoolean()) g.fillRect(75 + x * 10, 120 + y * 10, 10, 10);
        g.dispose();
        return png(img);
    }

    /**
     * Scores a photo of handwriting: the picture is cut into CELLS columns, one character each. A cell's
     * similarity comes from its ink share (ideal 15%) and how far the ink's centre is off the cell centre.
     * Returns null when there is no ink at all. Cell images are added to files as prefix-N-*.png.
     */
    static JsonObject score(BufferedImage img, String prefix, Map<String, byte[]> files) {
        if (img == null) return null;
        int w = img.getWidth(), h = img.getHeight(), cw = Math.max(1, w / CELLS);
        JsonArray list = new JsonArray();
        int total = 0, inked = 0, offLeft = 0, offRight = 0, big = 0, small = 0;
        for (int k = 0; k < CELLS; k++) {
            int x0 = k * cw, x1 = k == CELLS - 1 ? w : x0 + cw, dark = 0, minX = x1, maxX = x0, minY = h, maxY = 0;
            long sx = 0, sy = 0;
            for (int y = 0; y < h; y++)
                for (int x = x0; x < x1; x++) {
                    int rgb = img.getRGB(x, y), lum = (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
                    if (lum < 110) {
                        dark++; sx += x; sy += y;
                        minX = Math.min(minX, x); maxX = Math.max(maxX, x); minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                    }
                }
            int area = (x1 - x0) * h;
            if (dark < area / 500 + 1) { list.add(CourseBackend.obj("ocr", "", "similarity", "0", "seriaNum", String.valueOf(k + 1))); continue; }
            double ink = dark * 1.0 / area;
            int dx = (int) (sx / dark - (x0 + x1) / 2), dy = (int) (sy / dark - h / 2);
            double off = Math.hypot(dx, dy) / Math.hypot(x1 - x0, h);
            int sim = (int) Math.max(0, Math.min(100, Math.round(100 - Math.abs(ink - 0.15) * 200 - off * 120)));
            int boxW = maxX - minX + 1, boxH = maxY - minY + 1, fill = boxW * boxH * 100 / area;
            total += sim; inked++;
            if (dx < -(x1 - x0) / 20) offLeft++;
            if (dx > (x1 - x0) / 20) offRight++;
            if (fill > 80) big++;
            if (fill < 30) small++;
            BufferedImage cell = img.getSubimage(x0, 0, x1 - x0, h);
            BufferedImage merged = new BufferedImage(x1 - x0, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = merged.createGraphics();
            g.drawImage(cell, 0, 0, null);
            g.setColor(Color.RED); g.setStroke(new BasicStroke(2));
            g.drawLine(0, 0, x1 - x0, h); g.drawLine(x1 - x0, 0, 0, h); g.drawLine((x1 - x0) / 2, 0, (x1 - x0) / 2, h); g.drawLine(0, h / 2, x1 - x0, h / 2);
            g.dispose();
            String name = prefix + "-" + (k + 1);
            files.put(name + "-hand.png", png(cell));
            files.put(name + "-merge.png", png(merged));
            double ratio = boxW * 1.0 / boxH;
            list.add(CourseBackend.obj("ocr", String.valueOf(PRACTICE.charAt(k)), "seriaNum", String.valueOf(k + 1),
                    "handwritten", "{base}files/" + name + "-hand.png", "standard", "{base}files/standard-" + (k + 1) + ".png",
                    "merge", "{base}files/" + name + "-merge.png", "similarity", String.valueOf(sim),
                    "center", dx + "," + dy, "area", String.valueOf(fill), "strokes", String.valueOf(Math.round(ink * 100)),
                    "structure", String.format("%.2f", ratio),
                    "singleReviewCenter", off < 0.03 ? "重心居中，保持" : "重心偏离格心#" + Math.round(Math.hypot(dx, dy)) + "px#，注意向中心收拢",
                    "singleReviewArea", "字形占格" + fill + "%，" + (fill > 80 ? "字写得偏大" : fill < 30 ? "字写得偏小" : "大小适中"),
                    "singleReviewStructure", ratio > 1.25 ? "字形偏扁，注意纵向舒展" : ratio < 0.8 ? "字形偏长，注意横向舒展" : "结构匀称",
                    "singleReviewStrokes", ink > 0.25 ? "笔画偏粗，行笔可稍轻" : ink < 0.06 ? "笔画偏细，行笔可稍重" : "笔画粗细适中"));
        }
        if (inked == 0) return null;
        int score = total / inked;
        JsonObject single = new JsonObject();
        single.add("singleList", list);
        return CourseBackend.obj("score", String.valueOf(score), "rate", String.valueOf(inked * 100 / CELLS), "code", "0",
                "review0", "共识别" + inked + "个字，综合得分" + score + "分",
                "review1", offLeft + offRight == 0 ? "重心把握较好" : "有" + (offLeft + offRight) + "个字重心不正（偏左" + offLeft + "个，偏右" + offRight + "个）",
                "review2", big > 0 ? big + "个字写得偏大" : small > 0 ? small + "个字写得偏小" : "字的大小比较统一",
                "review3", score >= 80 ? "书写规范，继续保持" : score >= 60 ? "基础尚可，多练习笔画和结构" : "建议从基本笔画开始练习",
                "single", single);
    }
}
