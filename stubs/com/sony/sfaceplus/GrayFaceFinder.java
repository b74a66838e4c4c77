/*
 * Part of the stand-in for the Sony SFace+ face SDK (see JSFacePlus): the detector itself, in plain
 * Java.
 */
package com.sony.sfaceplus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Finds faces in a grey image: the image is reduced to at most 256 pixels a side, pixels clearly
 * darker than their surroundings are grouped into blobs, and every pair of similar blobs side by
 * side (eyes) with a wider blob centred below them (mouth) is tried. A candidate counts when the
 * oval around them is even and lighter than the eyes and the mouth, and the skin between the eyes
 * is light.
 */
final class GrayFaceFinder {

    /** Longest side of the working image. */
    private static final int WORK_SIZE = 256;

    /** Lowest detection score kept. */
    private static final double MIN_SCORE = 0.6;

    private final byte[] gray;
    private final int width;
    private final int height;

    /** Working image. */
    private int[] g;
    private int ww;
    private int hh;
    private int step;
    private boolean[] dark;
    private int[] label;

    /** Dark blob. */
    private static final class Blob {
        int id;
        int area;
        double cx;
        double cy;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = -1;
        int maxY = -1;
        double mean;
        int[] pixels;

        int w() {
            return maxX - minX + 1;
        }

        int h() {
            return maxY - minY + 1;
        }
    }

    /** Face candidate in working coordinates. */
    private static final class Candidate {
        double left;
        double top;
        double right;
        double bottom;
        double score;
        double eyeDistance;
        Blob mouth;
    }

    GrayFaceFinder(byte[] gray, int width, int height) {
        this.gray = gray;
        this.width = width;
        this.height = height;
    }

    AreaInfo[] find(boolean attributes) {
        if (gray == null || width <= 0 || height <= 0 || gray.length < width * height) {
            return new AreaInfo[0];
        }
        reduce();
        if (ww < 24 || hh < 24) {
            return new AreaInfo[0];
        }
        markDark();
        ArrayList<Blob> blobs = findBlobs();

        ArrayList<Candidate> candidates = new ArrayList<Candidate>();
        for (Blob a : blobs) {
            for (Blob b : blobs) {
                if (a.cx >= b.cx || !isEyePair(a, b)) {
                    continue;
                }
                for (Blob m : blobs) {
                    if (m == a || m == b) {
                        continue;
                    }
                    Candidate c = tryFace(a, b, m);
                    if (c != null) {
                        candidates.add(c);
                    }
                }
            }
        }

        // Best first; a candidate overlapping a better one is the same face.
        Collections.sort(candidates, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate l, Candidate r) {
                return Double.compare(r.score, l.score);
            }
        });
        ArrayList<Candidate> kept = new ArrayList<Candidate>();
        for (Candidate c : candidates) {
            boolean overlaps = false;
            for (Candidate k : kept) {
                if (overlap(c, k) > 0.3) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                kept.add(c);
            }
        }

        AreaInfo[] result = new AreaInfo[kept.size()];
        for (int i = 0; i < result.length; i++) {
            Candidate c = kept.get(i);
            AreaInfo info = new AreaInfo();
            info.x = c.left / ww;
            info.y = c.top / hh;
            info.width = (c.right - c.left) / ww;
            info.height = (c.bottom - c.top) / hh;
            info.detectionscore = c.score;
            if (attributes) {
                info.attributescore.smile = smile(c);
                info.blurscore = blur(c);
            }
            result[i] = info;
        }
        return result;
    }

    /** Box-averages the image down to at most WORK_SIZE a side. */
    private void reduce() {
        step = Math.max(1, (Math.max(width, height) + WORK_SIZE - 1) / WORK_SIZE);
        ww = width / step;
        hh = height / step;
        g = new int[ww * hh];
        for (int y = 0; y < hh; y++) {
            for (int x = 0; x < ww; x++) {
                int sum = 0;
                for (int sy = 0; sy < step; sy++) {
                    int row = (y * step + sy) * width + x * step;
                    for (int sx = 0; sx < step; sx++) {
                        sum += gray[row + sx] & 0xff;
                    }
                }
                g[y * ww + x] = sum / (step * step);
            }
        }
    }

    /** Marks pixels well below the mean of the square around them. */
    private void markDark() {
        long[] integral = new long[(ww + 1) * (hh + 1)];
        for (int y = 0; y < hh; y++) {
            long rowSum = 0;
            for (int x = 0; x < ww; x++) {
                rowSum += g[y * ww + x];
                integral[(y + 1) * (ww + 1) + x + 1] = integral[y * (ww + 1) + x + 1] + rowSum;
            }
        }
        int r = Math.max(3, Math.min(ww, hh) / 8);
        dark = new boolean[ww * hh];
        for (int y = 0; y < hh; y++) {
            int y0 = Math.max(0, y - r), y1 = Math.min(hh, y + r + 1);
            for (int x = 0; x < ww; x++) {
                int x0 = Math.max(0, x - r), x1 = Math.min(ww, x + r + 1);
                long sum = integral[y1 * (ww + 1) + x1] - integral[y0 * (ww + 1) + x1]
                        - integral[y1 * (ww + 1) + x0] + integral[y0 * (ww + 1) + x0];
                double mean = (double) sum / ((y1 - y0) * (x1 - x0));
                int v = g[y * ww + x];
                dark[y * ww + x] = v < mean - 30 && v < mean * 0.8;
            }
        }
    }

    /** Groups dark pixels into 4-connected blobs of plausible feature size away from the edges. */
    private ArrayList<Blob> findBlobs() {
        label = new int[ww * hh];
        ArrayList<Blob> blobs = new ArrayList<Blob>();
        int[] queue = new int[ww * hh];
        int next = 0;
        for (int start = 0; start < ww * hh; start++) {
            if (!dark[start] || label[start] != 0) {
                continue;
            }
            next++;
            Blob blob = new Blob();
            blob.id = next;
            int head = 0, tail = 0;
            queue[tail++] = start;
            label[start] = next;
            long sumX = 0, sumY = 0, sumV = 0;
            while (head < tail) {
                int p = queue[head++];
                int x = p % ww, y = p / ww;
                sumX += x;
                sumY += y;
                sumV += g[p];
                blob.minX = Math.min(blob.minX, x);
                blob.maxX = Math.max(blob.maxX, x);
                blob.minY = Math.min(blob.minY, y);
                blob.maxY = Math.max(blob.maxY, y);
                if (x > 0 && dark[p - 1] && label[p - 1] == 0) {
                    label[p - 1] = next;
                    queue[tail++] = p - 1;
                }
                if (x < ww - 1 && dark[p + 1] && label[p + 1] == 0) {
                    label[p + 1] = next;
                    queue[tail++] = p + 1;
                }
                if (y > 0 && dark[p - ww] && label[p - ww] == 0) {
                    label[p - ww] = next;
                    queue[tail++] = p - ww;
                }
                if (y < hh - 1 && dark[p + ww] && label[p + ww] == 0) {
                    label[p + ww] = next;
                    queue[tail++] = p + ww;
                }
            }
            blob.area = tail;
            blob.cx = (double) sumX / tail;
            blob.cy = (double) sumY / tail;
            blob.mean = (double) sumV / tail;
            boolean inside = blob.minX > 0 && blob.minY > 0 && blob.maxX < ww - 1 && blob.maxY < hh - 1;
            if (inside && blob.area >= 3 && blob.area <= ww * hh / 50) {
                blob.pixels = new int[tail];
                System.arraycopy(queue, 0, blob.pixels, 0, tail);
                blobs.add(blob);
            }
        }
        return blobs;
    }

    /** Tests blobs a (left) and b (right) as eyes: level, alike, and small against their distance. */
    private static boolean isEyePair(Blob a, Blob b) {
        double dx = b.cx - a.cx, dy = b.cy - a.cy;
        if (dx < 6 || Math.abs(dy) > 0.3 * dx) {
            return false;
        }
        if (3 * Math.min(a.area, b.area) < Math.max(a.area, b.area)) {
            return false;
        }
        return a.w() <= 0.8 * dx && b.w() <= 0.8 * dx && a.h() <= 0.6 * dx && b.h() <= 0.6 * dx;
    }

    /** Tests eyes a (left), b (right) and mouth m; null when they do not make a face. */
    private Candidate tryFace(Blob a, Blob b, Blob m) {
        double dx = b.cx - a.cx, dy = b.cy - a.cy;
        double sizeRatio = (double) Math.min(a.area, b.area) / Math.max(a.area, b.area);
        double midX = (a.cx + b.cx) / 2, midY = (a.cy + b.cy) / 2;
        double below = m.cy - midY;
        if (below < 0.5 * dx || below > 1.5 * dx || m.minY <= Math.max(a.maxY, b.maxY)) {
            return null;
        }
        double offCentre = Math.abs(m.cx - midX);
        if (offCentre > 0.3 * dx || m.w() < 0.25 * dx || m.w() > 1.6 * dx || m.w() < m.h()) {
            return null;
        }
        // Skin between the eyes.
        int bridgeY = (int) Math.round(midY);
        int bridgeFrom = a.maxX + 1, bridgeTo = b.minX - 1;
        if (bridgeTo < bridgeFrom) {
            return null;
        }

        Candidate c = new Candidate();
        c.left = Math.max(0, midX - 1.1 * dx);
        c.right = Math.min(ww, midX + 1.1 * dx);
        c.top = Math.max(0, midY - 0.9 * dx);
        c.bottom = Math.min(hh, m.cy + 0.7 * dx);
        c.eyeDistance = dx;
        c.mouth = m;

        // Skin: the oval of the face box without the three features.
        double ecx = (c.left + c.right) / 2, ecy = (c.top + c.bottom) / 2;
        double erx = (c.right - c.left) / 2, ery = (c.bottom - c.top) / 2;
        long n = 0, nDark = 0, nStep = 0;
        double sum = 0, sumSq = 0, sumStep = 0;
        for (int y = (int) c.top; y < (int) Math.ceil(c.bottom) && y < hh; y++) {
            for (int x = (int) c.left; x < (int) Math.ceil(c.right) && x < ww; x++) {
                double ex = (x + 0.5 - ecx) / erx, ey = (y + 0.5 - ecy) / ery;
                if (ex * ex + ey * ey > 1.0) {
                    continue;
                }
                int p = y * ww + x;
                int l = label[p];
                if (l == a.id || l == b.id || l == m.id) {
                    continue;
                }
                if (dark[p]) {
                    nDark++;
                    continue;
                }
                n++;
                sum += g[p];
                sumSq += (double) g[p] * g[p];
                if (x + 1 < ww && !dark[p + 1]) {
                    sumStep += Math.abs(g[p + 1] - g[p]);
                    nStep++;
                }
            }
        }
        if (n < 20 || nDark > 0.15 * (n + nDark)) {
            return null;
        }
        double skin = sum / n;
        double sd = Math.sqrt(Math.max(0, sumSq / n - skin * skin));
        // Skin is smooth from pixel to pixel, unlike grain or foliage.
        double roughness = nStep == 0 ? 0 : sumStep / nStep;
        if (sd > 35 || roughness > 12 || skin - a.mean < 40 || skin - b.mean < 40 || skin - m.mean < 25) {
            return null;
        }
        double bridge = 0;
        for (int x = bridgeFrom; x <= bridgeTo; x++) {
            bridge += g[bridgeY * ww + x];
        }
        bridge /= (bridgeTo - bridgeFrom + 1);
        if (bridge < skin - 25) {
            return null;
        }

        double symmetry = 1 - Math.abs(dy) / (0.3 * dx);
        double centring = 1 - offCentre / (0.3 * dx);
        double evenness = 1 - sd / 35;
        double contrast = Math.min(1, (skin - (a.mean + b.mean) / 2) / 100);
        double smoothness = 1 - roughness / 12;
        c.score = (symmetry + sizeRatio + centring + evenness + contrast + smoothness) / 6;
        return c.score >= MIN_SCORE ? c : null;
    }

    /** Share of the smaller box covered by both. */
    private static double overlap(Candidate p, Candidate q) {
        double w = Math.min(p.right, q.right) - Math.max(p.left, q.left);
        double h = Math.min(p.bottom, q.bottom) - Math.max(p.top, q.top);
        if (w <= 0 || h <= 0) {
            return 0;
        }
        double smaller = Math.min((p.right - p.left) * (p.bottom - p.top), (q.right - q.left) * (q.bottom - q.top));
        return w * h / smaller;
    }

    /**
     * Smile from the mouth: how far its middle sits below its corners (an upturned curve) and how
     * wide it is against the eye distance; 0.5 for a straight mouth of usual width.
     */
    private double smile(Candidate c) {
        Blob m = c.mouth;
        int w = m.w();
        double[] sumY = new double[w];
        int[] count = new int[w];
        for (int p : m.pixels) {
            int x = p % ww - m.minX;
            sumY[x] += p / ww;
            count[x]++;
        }
        double ends = 0, middle = 0;
        int nEnds = 0, nMiddle = 0;
        for (int x = 0; x < w; x++) {
            if (count[x] == 0) {
                continue;
            }
            double mean = sumY[x] / count[x];
            double pos = (x + 0.5) / w;
            if (pos < 0.25 || pos > 0.75) {
                ends += mean;
                nEnds++;
            } else if (pos > 0.35 && pos < 0.65) {
                middle += mean;
                nMiddle++;
            }
        }
        double curve = 0;
        if (nEnds > 0 && nMiddle > 0) {
            curve = (middle / nMiddle - ends / nEnds) / w;
        }
        double widthRatio = w / c.eyeDistance;
        return Math.max(0, Math.min(1, 0.5 + 2.0 * curve + 0.5 * (widthRatio - 0.8)));
    }

    /** Blur from the spread of the Laplacian over the face in the full image: sharp 0, flat 1. */
    private double blur(Candidate c) {
        int x0 = Math.max(1, (int) (c.left * step)), x1 = Math.min(width - 1, (int) (c.right * step));
        int y0 = Math.max(1, (int) (c.top * step)), y1 = Math.min(height - 1, (int) (c.bottom * step));
        long n = 0;
        double sum = 0, sumSq = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int p = y * width + x;
                int lap = (gray[p - 1] & 0xff) + (gray[p + 1] & 0xff) + (gray[p - width] & 0xff)
                        + (gray[p + width] & 0xff) - 4 * (gray[p] & 0xff);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        if (n == 0) {
            return 0;
        }
        double variance = sumSq / n - (sum / n) * (sum / n);
        return 1.0 / (1.0 + variance / 100.0);
    }
}
