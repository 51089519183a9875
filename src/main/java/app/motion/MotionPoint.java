/*
 * Holds one sampled frame of a moving view: its box (posX, posY, width, height), its timing
 * (fraction, progress), its easing, its visibility and its custom attributes. The keyframe
 * constructor builds the box by blending a start point prev with an end point end at the frame's
 * fraction. It picks the formula from prev.relativeId and the frame's positionType. compareTo
 * orders points by progress. setupRelative rewrites posX and posY as a radius and an angle and
 * attaches a PathCurve, and getCenterPoint then reads them back in that polar form, so
 * setupRelative must run first for the curve path to apply.
 */
package app.motion;

import java.util.LinkedHashMap;

import attrs.CustomVariable;
import easing.Easing;
import maths.MathUtil;
import types.ConstraintType;

public final class MotionPoint implements Comparable {
    public static String[] attributeNames = {"position", "x", "y", "width", "height", "pathRotate"};
    /**
     * Keyframe position as a 0..1 share, taken from framePosition / 100; framePosition 25 gives
     * 0.25.
     */
    public float fraction;
    /**
     * Sort key for compareTo; the keyframe constructor always sets it equal to fraction.
     */
    public float progress;
    public Easing easing;
    public float posX;
    public float posY;
    public float width;
    public float height;
    public PathCurve pathCurve;
    public int visibility = 0;
    /**
     * Stays NaN until applyConstraint copies a value in.
     */
    public float pathRotate = Float.NaN;
    public int easingType = -1;
    /**
     * -1 means no relative anchor; the keyframe constructor takes its relative branch for any
     * other value of prev.relativeId.
     */
    public int relativeId = -1;
    /**
     * NaN makes setupRelative derive the angle from the offset between centers; any other value is
     * read as degrees.
     */
    public float rotation = Float.NaN;
    /**
     * Keeps insertion order; applyConstraint fills it with the constraint's custom entries that
     * pass its type filter.
     */
    public LinkedHashMap<String, CustomVariable> customAttributes = new LinkedHashMap<>();
    /**
     * Takes 0, 1 or 2 after the non-relative constructor branches; it selects how the keyframe's
     * percent values place the box.
     */
    public int positionType = 0;

    public double[] tempValues = new double[18];
    public double[] tempDerivatives = new double[18];

    /**
     * Leaves the box at zero and no path curve; setBounds or applyConstraint fill it in later.
     */
    public MotionPoint() {
        this.pathCurve = null;
    }

    /**
     * Derives this point from prev and end at the frame's position; prev, end and frame are all
     * dereferenced, so none may be null. parentWidth and parentHeight are read only in the
     * non-relative positionType 2 case.
     */
    public MotionPoint(int parentWidth, int parentHeight, KeyFrameState frame,
                      MotionPoint prev, MotionPoint end) {
        float scaleX, scaleY;

        if (prev.relativeId != -1) {
            // placed relative to another view
            float scaleXFactor;
            float scaleYFactor;
            float prevWidth;
            float prevX;
            float startY;
            float startY_dup;
            float endY;
            float endX;
            float offsetY;
            float offsetX;
            float scaleXRatio;
            float scaleYRatio;
            float endValue;

            this.fraction = frame.framePosition / 100.0F;
            this.visibility = frame.visibility;
            this.positionType = frame.positionType;

            // A NaN percentWidth falls back to fraction, so size then grows at the same rate as
            // time.
            if (Float.isNaN(frame.percentWidth)) {
                scaleXFactor = this.fraction;
            } else {
                scaleXFactor = frame.percentWidth;
            }

            if (Float.isNaN(frame.percentHeight)) {
                scaleYFactor = this.fraction;
            } else {
                scaleYFactor = frame.percentHeight;
            }

            prevWidth = end.width;
            prevX = prev.width;
            startY = end.height;
            startY_dup = prev.height;

            this.progress = this.fraction;

            // Linear blend truncated to an int: prev.width 100, end.width 200, scale 0.25 gives
            // 125.
            this.width = (int) ((prevWidth - prevX) * scaleXFactor + prevX);
            this.height = (int) ((startY - startY_dup) * scaleYFactor + startY_dup);

            // In this branch, positionType 1 and the default case compute the same blend of start
            // and end corners.
            switch (frame.positionType) {
                case 1: {
                    if (Float.isNaN(frame.percentX)) {
                        scaleXRatio = this.fraction;
                    } else {
                        scaleXRatio = frame.percentX;
                    }

                    endX = end.posX;
                    offsetX = prev.posX;
                    this.posX = MathUtil.interpolate(endX, offsetX, scaleXRatio, offsetX);

                    if (Float.isNaN(frame.percentY)) {
                        scaleYRatio = this.fraction;
                    } else {
                        scaleYRatio = frame.percentY;
                    }

                    endY = end.posY;
                    offsetY = prev.posY;
                    this.posY = MathUtil.interpolate(endY, offsetY, scaleYRatio, offsetY);
                    break;
                }

                // With percentX given, posX becomes percentX times the smaller size factor; startY
                // is reused to hold that minimum. percentX 0.5 with factors 0.3 and 0.8 gives
                // 0.15.
                case 2: {
                    if (Float.isNaN(frame.percentX)) {
                        endValue = end.posX;
                        endX = prev.posX;
                        scaleXRatio = MathUtil.interpolate(endValue, endX, this.fraction, endX);
                        this.posX = scaleXRatio;
                    } else {
                        scaleXRatio = frame.percentX;
                        startY = Math.min(scaleYFactor, scaleXFactor);
                        this.posX = scaleXRatio * startY;
                    }

                    if (Float.isNaN(frame.percentY)) {
                        endValue = end.posY;
                        endX = prev.posY;
                        scaleXRatio = MathUtil.interpolate(endValue, endX, this.fraction, endX);
                        this.posY = scaleXRatio;
                    } else {
                        scaleXRatio = frame.percentY;
                    }

                    // Both paths end here, so a given percentY is stored in posY as is, with no
                    // scaling.
                    this.posY = scaleXRatio;
                    break;
                }

                default: {
                    if (Float.isNaN(frame.percentX)) {
                        scaleXRatio = this.fraction;
                    } else {
                        scaleXRatio = frame.percentX;
                    }

                    endX = end.posX;
                    offsetX = prev.posX;
                    this.posX = MathUtil.interpolate(endX, offsetX, scaleXRatio, offsetX);

                    if (Float.isNaN(frame.percentY)) {
                        scaleYRatio = this.fraction;
                    } else {
                        scaleYRatio = frame.percentY;
                    }

                    endY = end.posY;
                    offsetY = prev.posY;
                    this.posY = MathUtil.interpolate(endY, offsetY, scaleYRatio, offsetY);
                    break;
                }

            }

            // The anchor id is carried over from prev, so later points stay relative to the same
            // view.
            this.relativeId = prev.relativeId;
            this.easing = Easing.getInterpolator(frame.easingName);
            this.easingType = frame.easingType;
        } else {
            // Java matches these labels by value, not by order, so default serves every
            // positionType other than 1 and 2.
            switch (frame.positionType) {
                default: {
                    // cartesian placement between the start and end centers
                    this.fraction = frame.framePosition / 100.0F;
                    this.visibility = frame.visibility;

                    if (Float.isNaN(frame.percentWidth)) {
                        scaleX = this.fraction;
                    } else {
                        scaleX = frame.percentWidth;
                    }

                    if (Float.isNaN(frame.percentHeight)) {
                        scaleY = this.fraction;
                    } else {
                        scaleY = frame.percentHeight;
                    }

                    float endWidth = end.width;
                    float startWidth = prev.width;
                    float endHeight = end.height;
                    float startHeight = prev.height;
                    this.progress = this.fraction;

                    float startX = prev.posX;
                    float startY = prev.posY;
                    // Centers are compared rather than corners, so the box moves its center along
                    // the line between the two centers.
                    float endCenterX = endWidth / 2.0F + end.posX;
                    float endCenterY = endHeight / 2.0F + end.posY;
                    float deltaCenterX = endCenterX - (startWidth / 2.0F + startX);
                    float deltaCenterY = endCenterY - (startHeight / 2.0F + startY);

                    // Half the size change is subtracted from the corner to keep the center on the
                    // path: widths 100 to 200 at scaleX 0.5 give a change of 50 and a shift of 25.
                    float widthChange = (endWidth - startWidth) * scaleX;
                    float halfWidthChange = widthChange / 2.0F;
                    // posX and posY set here are provisional; both are recomputed below once the
                    // path offsets are known.
                    this.posX = (int) (deltaCenterX * this.fraction + startX - halfWidthChange);
                    float heightChange = (endHeight - startHeight) * scaleY;
                    float halfHeightChange = heightChange / 2.0F;
                    this.posY = (int) (deltaCenterY * this.fraction + startY - halfHeightChange);

                    this.width = (int) (startWidth + widthChange);
                    this.height = (int) (startHeight + heightChange);

                    // pathXOffset and pathYOffset scale the center delta along x, and crossXOffset
                    // and crossYOffset mix in the other axis; unset cross terms are 0, and unset
                    // direct terms fall back to fraction.
                    float pathXOffset = Float.isNaN(frame.percentX) ? this.fraction : frame.percentX;
                    float pathYOffset = Float.isNaN(frame.altPercentY) ? 0.0F : frame.altPercentY;
                    float crossYOffset = !Float.isNaN(frame.percentY) ? frame.percentY : this.fraction;
                    float crossXOffset = Float.isNaN(frame.altPercentX) ? 0.0F : frame.altPercentX;

                    // Any frame type that reaches default is stored as 0.
                    this.positionType = 0;

                    // Example with equal sizes of 100 and centers 200 right and 100 down at
                    // fraction 0.5 and no percents: posX = 0.5·200 = 100 and posY = 0.5·100 = 50,
                    // both added to prev's corner.
                    this.posX = (int) (crossXOffset * deltaCenterY + (pathXOffset * deltaCenterX + prev.posX) - halfWidthChange);
                    this.posY = (int) (deltaCenterY * crossYOffset + (deltaCenterX * pathYOffset + prev.posY) - halfHeightChange);

                    this.easing = Easing.getInterpolator(frame.easingName);
                    this.easingType = frame.easingType;
                    break;
                }

                case 2: {
                    // placement relative to the parent size
                    this.fraction = frame.framePosition / 100.0F;
                    this.visibility = frame.visibility;

                    if (Float.isNaN(frame.percentWidth)) {
                        scaleX = this.fraction;
                    } else {
                        scaleX = frame.percentWidth;
                    }

                    if (Float.isNaN(frame.percentHeight)) {
                        scaleY = this.fraction;
                    } else {
                        scaleY = frame.percentHeight;
                    }

                    float endWidth = end.width;
                    float startWidth = prev.width;
                    float endHeight = end.height;
                    float startHeight = prev.height;

                    this.progress = this.fraction;

                    float startX = prev.posX;
                    float startY = prev.posY;
                    float endCenterX = endWidth / 2.0F + end.posX;
                    float endCenterY = endHeight / 2.0F + end.posY;

                    float widthChange = (endWidth - startWidth) * scaleX;
                    // Same center-path blend as the default case, before the parent-relative
                    // override.
                    this.posX = (int) ((endCenterX - (startWidth / 2.0F + startX)) * this.fraction + startX - widthChange / 2.0F);
                    float heightChange = (endHeight - startHeight) * scaleY;
                    this.posY = (int) ((endCenterY - (startHeight / 2.0F + startY)) * this.fraction + startY - heightChange / 2.0F);

                    this.width = (int) (startWidth + widthChange);
                    this.height = (int) (startHeight + heightChange);

                    this.positionType = 2;

                    // A given percent places the box within the parent's free space: parentWidth
                    // 1080, width 200 and percentX 0.5 give 440.
                    if (!Float.isNaN(frame.percentX)) {
                        int remainingX = (int) (parentWidth - this.width);
                        this.posX = (int) (frame.percentX * remainingX);
                    }

                    if (!Float.isNaN(frame.percentY)) {
                        int remainingY = (int) (parentHeight - this.height);
                        this.posY = (int) (frame.percentY * remainingY);
                    }

                    this.relativeId = this.relativeId; // no-op, keep same
                    this.easing = Easing.getInterpolator(frame.easingName);
                    this.easingType = frame.easingType;
                    break;
                }

                case 1: {
                    // placement along the path between the centers, offset perpendicular to it
                    this.fraction = frame.framePosition / 100.0F;
                    this.visibility = frame.visibility;

                    if (Float.isNaN(frame.percentWidth)) {
                        scaleX = this.fraction;
                    } else {
                        scaleX = frame.percentWidth;
                    }

                    if (Float.isNaN(frame.percentHeight)) {
                        scaleY = this.fraction;
                    } else {
                        scaleY = frame.percentHeight;
                    }

                    // The size deltas are scaled by scaleX and scaleY, while the position moves by
                    // pathFraction, so size and position can progress at different rates.
                    float totalWidth = end.width - prev.width;
                    float totalHeight = end.height - prev.height;
                    this.progress = this.fraction;

                    float pathFraction = this.fraction;
                    if (!Float.isNaN(frame.percentX)) {
                        pathFraction = frame.percentX;
                    }

                    float startX = prev.posX;
                    float startWidth = prev.width;
                    float startY = prev.posY;
                    float startHeight = prev.height;
                    float endCenterX = end.width / 2.0F + end.posX;
                    float endCenterY = end.height / 2.0F + end.posY;
                    float pathX = endCenterX - (startWidth / 2.0F + startX);
                    float pathY = endCenterY - (startHeight / 2.0F + startY);

                    float alongX = pathX * pathFraction;
                    float widthChange = totalWidth * scaleX;
                    float halfWidthChange = widthChange / 2.0F;
                    this.posX = (int) (startX + alongX - halfWidthChange);
                    float alongY = pathFraction * pathY;
                    float heightChange = totalHeight * scaleY;
                    float halfHeightChange = heightChange / 2.0F;
                    this.posY = (int) (startY + alongY - halfHeightChange);

                    this.width = (int) (startWidth + widthChange);
                    this.height = (int) (startHeight + heightChange);

                    // percentY gives a sideways offset: (-pathY, pathX) is the center path turned
                    // a quarter turn, so the offset is percentY times the path length. A path of
                    // (100, 0) with percentY 0.2 moves the box by (0, 20).
                    float perpendicular;
                    if (Float.isNaN(frame.percentY)) {
                        perpendicular = 0.0F;
                    } else {
                        perpendicular = frame.percentY;
                    }

                    float perpendicularX = -pathY * perpendicular;
                    float perpendicularY = pathX * perpendicular;
                    this.positionType = 1;

                    // The base is truncated to an int before the offset is added, so posX and posY
                    // may keep a fraction.
                    float baseX = (int) (prev.posX + alongX - halfWidthChange);
                    float baseY = (int) (prev.posY + alongY - halfHeightChange);
                    this.posX = baseX + perpendicularX;
                    this.posY = baseY + perpendicularY;

                    this.relativeId = this.relativeId; // no-op, keep same
                    this.easing = Easing.getInterpolator(frame.easingName);
                    this.easingType = frame.easingType;
                    break;
                }
            }
        }
    }

    /**
     * Copies the easing, easing type, relative id, path rotation, visibility and rotation from the
     * constraint's nested fields. It then adds each non-null named CustomVariable whose type index
     * passes the filter, replacing any entry of the same name.
     */
    public final void applyConstraint(androidx.constraintlayout.widget.a_2.a_3 constraint) {
        this.easing = Easing.getInterpolator(constraint.d.d);
        androidx.constraintlayout.widget.a_2.c_2 motion = constraint.d;
        this.easingType = motion.e;
        this.relativeId = motion.b;
        this.pathRotate = motion.h;
        this.visibility = motion.f;
        float propertyValue = constraint.c.e;
        this.rotation = constraint.e.C;
        for (String name : constraint.g.keySet()) {
            CustomVariable attribute = constraint.g.get(name);
            if (attribute != null) {
                int typeIndex = ConstraintType.indexOf(attribute.type);
                // attributes of these types are not kept
                if (typeIndex != 4 && typeIndex != 5 && typeIndex != 7) {
                    this.customAttributes.put(name, attribute);
                }
            }
        }
    }

    /**
     * Two numbers differ only when they are more than 1e-6 apart, so 1.0 and 1.0000005 are equal.
     * Two NaNs count as equal, and a NaN against a number counts as different.
     */
    public final boolean isDifferent(float a, float b) {
        if (!Float.isNaN(a) && !Float.isNaN(b)) {
            return Math.abs(a - b) > 1e-06F;
        } else {
            return Float.isNaN(a) != Float.isNaN(b);
        }
    }

    @Override
    public final int compareTo(Object o) {
        // A non-MotionPoint argument throws ClassCastException; Float.compare puts NaN after every
        // number.
        MotionPoint other = (MotionPoint) o;
        return Float.compare(this.progress, other.progress);
    }

    /**
     * Starts from this box and lets each code in types replace one field from the parallel values
     * array: 1 replaces x, 2 replaces y, 3 replaces width and 4 replaces height, and other codes
     * are ignored. It writes the center into points[offset] and points[offset + 1], so values must
     * be at least as long as types.
     */
    public final void getCenterPoint(double progress, int[] types, double[] values, float[] points, int offset) {
        float centerX = this.posX;
        float centerY = this.posY;
        float width = this.width;
        float height = this.height;

        for (int i = 0; i < types.length; ++i) {
            float value = (float) values[i];
            int type = types[i];
            switch (type) {
                case 1:
                    centerX = value;
                    break;
                case 2:
                    centerY = value;
                    break;
                case 3:
                    width = value;
                    break;
                case 4:
                    height = value;
            }
        }

        PathCurve curve = this.pathCurve;
        float[] outPos;
        float[] outVel;
        float cx;

        if (curve != null) {
            // centerX/centerY hold a radius and an angle around the curve's center
            outPos = new float[2];
            outVel = new float[2];
            curve.getCenter(progress, outPos, outVel);
            cx = outPos[0];
            float cy = outPos[1];
            double dx = centerX;
            double dy = centerY;

            // Angle 0 points toward negative y: radius 100 at angle π/2 lands 100 to the right of
            // the curve's center. Half the size is subtracted here and added back below, so the
            // output is the curve's center plus (r·sin a, −r·cos a).
            centerX = (float) (Math.sin(dy) * dx + cx - width / 2.0F);
            centerY = (float) (cy - Math.cos(dy) * dx - height / 2.0F);
        }

        // Without a curve, this is simply the corner plus half the size.
        points[offset] = centerX + 0.0F + (width / 2.0F);
        points[offset + 1] = centerY + 0.0F + (height / 2.0F);
    }

    public final void setBounds(float x, float y, float w, float h) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Reads x, y, width and height from positionFrame by the codes in velocityFrame, which use the
     * same 1 to 4 scheme as getCenterPoint. It writes x + progress·w into width[0] and y +
     * height·h into width[1]; x 10, w 100 and progress 0.5 give 60.
     */
    public final void interpolateRect(float progress, float height, float[] width, int[] velocityFrame,
                                double[] positionFrame, double[] timePoints) {
        float cx = 0.0F;

        float h = 0.0F;

        float w = 0.0F;

        float cy = 0.0F;

        for (int i = 0; i < velocityFrame.length; ++i) {
            float p = (float) positionFrame[i];
            double t = timePoints[i];
            switch (velocityFrame[i]) {
                case 1:
                    cx = p;
                    break;
                case 2:
                    cy = p;
                    break;
                case 3:
                    w = p;
                    break;
                case 4:
                    h = p;
            }
        }

        float nx1 = cx - 0.0F * w / 2.0F;

        float ny1 = cy - 0.0F * h / 2.0F;
        float fx2 = (1.0F - progress) * nx1 + (nx1 + 1.0F * w) * progress + 0.0F;
        float fy2 = (1.0F - height) * ny1 + (ny1 + 1.0F * h) * height + 0.0F;
        width[0] = fx2;
        width[1] = fy2;
    }

    public final void setupRelative(PathCurve curve, MotionPoint prev) {
        // Offset from prev's center to this center, computed before posX and posY are overwritten
        // below.
        double offsetX = this.width / 2.0F + this.posX - prev.posX - prev.width / 2.0F;
        double offsetY = this.height / 2.0F + this.posY - prev.posY - prev.height / 2.0F;
        this.pathCurve = curve;
        // The distance between centers; an offset of (30, 40) gives 50.
        this.posX = (float) Math.hypot(offsetY, offsetX);
        if (Float.isNaN(this.rotation)) {
            // Adding π/2 matches getCenterPoint's sin and −cos convention, so an offset of (30,
            // 40) maps back to exactly +30 and +40 from the curve's center.
            this.posY = (float)(Math.atan2(offsetY, offsetX) + 1.5707963267948966D);
        } else {
            // An explicit rotation in degrees replaces the computed angle, while the radius still
            // comes from the offset.
            this.posY = (float) Math.toRadians(this.rotation);
        }

    }
}
