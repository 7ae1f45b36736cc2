/*
 * screen-space hit testing and outlining for a model's bones. prepare attaches a probe to each
 * bone. After a render, pick and outline use the model-view, projection and viewport each probe
 * captured to project the eight corners of every box into window coordinates. pick tests each box
 * face as two triangles and keeps the bone with the smallest average depth. outline returns the
 * twelve projected edges of one bone's boxes. Both ignore bones whose probe stamp differs from the
 * frame passed in, so matrices from an earlier render are never mixed in.
 */
package talnovia.ui;

import talnovia.mobs.BoneProbe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

// works out which bone of a model is under the mouse, preferring the closest one when several overlap
@SideOnly(Side.CLIENT)
final class BonePicker {

    /**
     * box extents are in model pixels; scaling by 1/16 matches the scale model boxes are normally
     * rendered at
     */
    private static final float SCALE = 1.0F / 16.0F;

    // the six faces of a box as corner indices: min and max along x, then y, then z
    private static final int[][] FACES = {
            { 0, 1, 3, 2 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 },
            { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 3, 7, 5 }
    };

    /**
     * the twelve box edges as corner pairs; each pair differs in one index bit, the first four
     * along z, the next four along y and the last four along x
     */
    private static final int[][] EDGES = {
            { 0, 1 }, { 2, 3 }, { 4, 5 }, { 6, 7 },
            { 0, 2 }, { 1, 3 }, { 4, 6 }, { 5, 7 },
            { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 }
    };

    private BonePicker() {
    }

    /**
     * must run before the render whose matrices pick and outline read
     */
    static void prepare(ModelBase model) {
        for (ModelRenderer bone : model.field_78092_r) {
            BoneProbe.on(bone);
        }
    }

    // returns the index of the bone whose face under the point is closest to the camera, or -1
    static int pick(ModelBase model, long frame, float sx, float sy) {
        // stays -1 when no face of any current box contains the point
        int best = -1;
        float bestDepth = Float.MAX_VALUE;
        for (int i = 0; i < model.field_78092_r.size(); i++) {
            for (ModelBox box : boxes(model.field_78092_r.get(i), frame)) {
                // boxes() returned nothing unless this probe exists, so it is non-null here
                BoneProbe probe = BoneProbe.find(model.field_78092_r.get(i));
                float[][] c = project(probe, box);
                // a box with any corner behind the camera is skipped whole
                if (c == null) {
                    continue;
                }
                for (int[] f : FACES) {
                    float[] p0 = c[f[0]], p1 = c[f[1]], p2 = c[f[2]], p3 = c[f[3]];
                    // test the face as two triangles
                    if (inTriangle(sx, sy, p0, p1, p2) || inTriangle(sx, sy, p0, p2, p3)) {
                        // window depth runs 0 to 1 with smaller values nearer; the strict
                        // comparison lets the earlier bone win a tie
                        float depth = (p0[2] + p1[2] + p2[2] + p3[2]) / 4.0F;
                        if (depth < bestDepth) {
                            bestDepth = depth;
                            best = i;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * each segment is {x1, y1, x2, y2} in window coordinates, twelve per projected box; an index
     * out of range or a stale probe gives an empty list
     */
    static List<float[]> outline(ModelBase model, int index, long frame) {
        List<float[]> lines = new ArrayList<>();
        if (index < 0 || index >= model.field_78092_r.size()) {
            return lines;
        }
        ModelRenderer bone = model.field_78092_r.get(index);
        for (ModelBox box : boxes(bone, frame)) {
            BoneProbe probe = BoneProbe.find(bone);
            float[][] c = project(probe, box);
            if (c == null) {
                continue;
            }
            for (int[] e : EDGES) {
                lines.add(new float[] { c[e[0]][0], c[e[0]][1], c[e[1]][0], c[e[1]][1] });
            }
        }
        return lines;
    }

    // the bone's boxes, only if its probe captured matrices during the given frame
    private static List<ModelBox> boxes(ModelRenderer bone, long frame) {
        BoneProbe probe = BoneProbe.find(bone);
        if (probe == null || probe.pickStamp != frame || bone.field_78804_l == null) {
            return new ArrayList<>();
        }
        // the bone's own list is returned, not a copy; callers only iterate it
        return bone.field_78804_l;
    }

    private static float[][] project(BoneProbe probe, ModelBox box) {
        float[] xs = { box.field_78252_a, box.field_78248_d };
        float[] ys = { box.field_78250_b, box.field_78249_e };
        float[] zs = { box.field_78251_c, box.field_78246_f };
        float[][] out = new float[8][];
        for (int i = 0; i < 8; i++) {
            // corner index bits choose the extent: bit 2 for x, bit 1 for y and bit 0 for z, so i
            // = 5 (binary 101) takes the second x, first y and second z
            float[] p = project(probe, xs[(i >> 2) & 1] * SCALE, ys[(i >> 1) & 1] * SCALE, zs[i & 1] * SCALE);
            if (p == null) {
                return null;
            }
            out[i] = p;
        }
        return out;
    }

    /**
     * matrices are 4x4 column-major as OpenGL stores them, with the translation in m[12] to m[14]
     */
    private static float[] project(BoneProbe probe, float x, float y, float z) {
        float[] m = probe.pickModel;
        float ex = m[0] * x + m[4] * y + m[8] * z + m[12];
        float ey = m[1] * x + m[5] * y + m[9] * z + m[13];
        float ez = m[2] * x + m[6] * y + m[10] * z + m[14];
        float ew = m[3] * x + m[7] * y + m[11] * z + m[15];

        float[] p = probe.pickProjection;
        float cx = p[0] * ex + p[4] * ey + p[8] * ez + p[12] * ew;
        float cy = p[1] * ex + p[5] * ey + p[9] * ez + p[13] * ew;
        float cz = p[2] * ex + p[6] * ey + p[10] * ez + p[14] * ew;
        float cw = p[3] * ex + p[7] * ey + p[11] * ez + p[15] * ew;
        // w at or near zero means the point is at or behind the eye, where dividing by w would
        // flip or blow up the result
        if (cw <= 1.0E-6F) {
            return null;
        }
        int[] vp = probe.pickViewport;
        // normalized device coordinates from -1 to 1 map onto the viewport, e.g. x 0 with viewport
        // x 0 and width 800 gives 400; sx and sy must use these same window coordinates
        float screenX = vp[0] + vp[2] * (cx / cw + 1.0F) / 2.0F;
        float screenY = vp[1] + vp[3] * (cy / cw + 1.0F) / 2.0F;
        float depth = (cz / cw + 1.0F) / 2.0F;
        return new float[] { screenX, screenY, depth };
    }

    private static boolean inTriangle(float px, float py, float[] a, float[] b, float[] c) {
        // each d is the signed side of the point against one edge; for triangle (0,0),(4,0),(0,4)
        // and point (1,1) they are 4, 8 and 4, all one sign, so it is inside; mixed signs mean
        // outside, and zeros on an edge count as inside for either winding
        float d1 = (px - b[0]) * (a[1] - b[1]) - (a[0] - b[0]) * (py - b[1]);
        float d2 = (px - c[0]) * (b[1] - c[1]) - (b[0] - c[0]) * (py - c[1]);
        float d3 = (px - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (py - a[1]);
        boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(negative && positive);
    }
}
