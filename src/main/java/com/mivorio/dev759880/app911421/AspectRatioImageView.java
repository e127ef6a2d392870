package com.mivorio.dev759880.app911421;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view that can size itself to the aspect ratio of its drawable.
 * <p>
 * The available size may additionally be limited to a fraction of the size of an ancestor view.
 * <p>
 * <strong>Attributes</strong>
 * <ul>
 *     <li><code>fit</code>: flags; <code>1</code> fits the width, <code>2</code> fits the height.</li>
 *     <li><code>relativeToId</code>: the ID of an ancestor view whose size limits this view's size.</li>
 *     <li><code>widthRatio</code>: the fraction of the ancestor's width this view may use. Defaults to
 *         <code>1.0</code>.</li>
 *     <li><code>heightRatio</code>: the fraction of the ancestor's height this view may use. Defaults to
 *         <code>1.0</code>.</li>
 * </ul>
 */
public class AspectRatioImageView extends ImageView {
    /**
     * The fit flags combine, so a value of 3 sets both fitWidth and fitHeight and selects the
     * scale-to-fit branch in onMeasure.
     */
    private final boolean fitWidth;
    private final boolean fitHeight;
    /**
     * NO_ID means no ancestor was named, and onMeasure then skips the ancestor walk.
     */
    private final int relativeToId;
    private final double widthRatio;
    private final double heightRatio;

    /**
     * Instantiate an image view in application code.
     *
     * @param context the host context
     * @param attrs the attribute set, if any
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiate an image view in application code.
     *
     * @param context the host context
     * @param attrs the attribute set, if any
     * @param defStyleAttr a default style definition, if any
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // fit flags: 1 = width, 2 = height
        int fit = typedArray.getInt(R.styleable.AspectRatioImageView_fit, 0);
        fitWidth = (fit & 1) == 1;
        fitHeight = (fit & 2) == 2;
        relativeToId = typedArray.getResourceId(R.styleable.AspectRatioImageView_relativeToId, View.NO_ID);
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Figure out the padding dimensions
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Define the size limits; these may change based on the resolved parent
        double sizeX, sizeY;

        // Assume that the maximum X and Y limits will be the parent size w/ padding taken into account
        sizeX = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        // Padding is removed here and added back to the final specs, so it stays the same while
        // the image area scales. If padding exceeds the spec size, these values are negative.
        sizeY = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        // If using a parent and a non-default ratio ...
        if (relativeToId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walk the parent chain looking for the ID ...
            ViewParent parent = getParent();

            // Walks up from the direct parent, and the first ancestor with a matching ID wins. The
            // walk only runs when a ratio differs from 1.0, so with both ratios at 1.0 a named
            // ancestor imposes no limit.
            while (parent != null) {
                View parentView = (View) parent;

                if (parentView != null && parentView.getId() == relativeToId) {
                    // We found the parent; limit the size using our ratio values
                    ViewGroup.LayoutParams params = parentView.getLayoutParams();

                    if (params != null) {
                        double parentWidth, parentHeight;
                        // A fixed layout size is used when there is one. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so those fall back to the ancestor's last
                        // measured size, which may still be 0.
                        parentWidth = params.width > 0 ? params.width : parentView.getMeasuredWidth();
                        parentHeight = params.height > 0 ? params.height : parentView.getMeasuredHeight();

                        // Example: an ancestor 1000 wide, widthRatio 0.5 and padding 20 give
                        // limitX = 480.
                        double limitX = (parentWidth * widthRatio) - paddingWidth;
                        double limitY = (parentHeight * heightRatio) - paddingHeight;

                        // A non-positive limit, such as one from an ancestor not yet measured, is
                        // ignored rather than shrinking the view to nothing. A limit only ever
                        // reduces the size, never enlarges it.
                        if (limitX > 0 && sizeX > limitX) {
                            sizeX = limitX;
                        }

                        if (limitY > 0 && sizeY > limitY) {
                            sizeY = limitY;
                        }
                    }

                    // We got the ID and set the size; get out
                    break;
                }

                parent = parentView.getParent();
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (fitWidth && fitHeight) {
                // Scale the image
                double iWid = drawable.getIntrinsicWidth();
                double iHt = drawable.getIntrinsicHeight();

                // A zero or negative intrinsic size means the drawable has no intrinsic size, so
                // the normal measurement is used instead.
                if (iWid > 0 && iHt > 0) {
                    // The abs keeps the scale non-negative when padding pushes the available size
                    // below zero.
                    double wRatio = Math.abs(sizeX / iWid);
                    double hRatio = Math.abs(sizeY / iHt);
                    double scale = Math.min(wRatio, hRatio);

                    // Example: a 300x400 area and a 200x100 image give ratios 1.5 and 4, so scale
                    // is 1.5 and the image area is 300x150, plus padding. Adding 0.5 before the
                    // cast rounds to the nearest pixel.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (scale * iWid + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (scale * iHt + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitWidth) {
                // Scale to availWidth
                double iWid = drawable.getIntrinsicWidth();

                if (iWid > 0) {
                    double iHt = drawable.getIntrinsicHeight();

                    // The width spec is passed through unchanged and only the height is forced.
                    // Example: sizeX 300 and a 200x100 image give 0.5 + 300*100/200, which
                    // truncates to 150, plus paddingHeight.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (0.5 + sizeX * iHt / iWid) + paddingHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (fitHeight) {
                // Scale to availHeight
                double iHt = drawable.getIntrinsicHeight();

                if (iHt > 0) {
                    double iWid = drawable.getIntrinsicWidth();

                    // This mirrors the fitWidth branch with the axes swapped: the height spec
                    // passes through and the width is forced from sizeY.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (0.5 + sizeY * iWid / iHt)) + paddingWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
