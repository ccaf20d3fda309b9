/*
 * Holds an ordered list of picked image Uris and redraws the whole grid from that list after every
 * change. The host sets an AddOrDeleteImage, reacts to its add call by picking a picture, and
 * passes the result back through addImageUri. Removal needs no host call: a cell's delete button
 * edits the list itself and redraws. The list is the only state; the child views are rebuilt from
 * it each time.
 */
package com.norvirix.integralbuy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvirix.integralbuy.utils.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the pictures picked so far, four to a row, each with a button that removes it,
 * followed by an add tile while fewer than MAX_IMAGES are held. The add tile asks the
 * AddOrDeleteImage to pick a picture; the host hands it back with addImageUri.
 */
public class ImagePickerView extends LinearLayout {
    private static final int MAX_IMAGES = 10;
    private static final int COLUMNS = 4;
    private static final ResizeOptions THUMB_SIZE = new ResizeOptions(200, 200);

    /**
     * The single source of truth: the cell order on screen is the order of this list, and rebuild
     * reads nothing else.
     */
    private final List<Uri> imageUris = new ArrayList<>();
    private AddOrDeleteImage addOrDeleteImage;

    public ImagePickerView(Context context) {
        super(context);
        // Building the grid once at construction means an empty picker already shows the add tile.
        init();
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        rebuild();
    }

    public void setAddOrDeleteImage(AddOrDeleteImage addOrDeleteImage) {
        this.addOrDeleteImage = addOrDeleteImage;
    }

    /**
     * Adds a picture after the others. Null, and pictures beyond MAX_IMAGES, are ignored.
     */
    public void addImageUri(Uri uri) {
        // With 10 pictures held, a further Uri is dropped silently; the caller can check
        // getImageCount to tell.
        if (uri == null || imageUris.size() >= MAX_IMAGES) {
            return;
        }
        imageUris.add(uri);
        rebuild();
    }

    /**
     * A copy of the pictures held, in the order they were added.
     */
    public List<Uri> getImageUris() {
        // A copy is returned because changes to the real list only reach the screen through
        // rebuild.
        return new ArrayList<>(imageUris);
    }

    public int getImageCount() {
        return imageUris.size();
    }

    private void rebuild() {
        // Every child is discarded, so each thumbnail cell is created again and its image is
        // loaded again on every add or delete.
        removeAllViews();
        List<View> cells = new ArrayList<>();
        for (Uri uri : imageUris) {
            cells.add(createImageCell(uri));
        }
        // At 10 pictures the add tile is left out, which is why add can only be reached while
        // another picture fits.
        if (imageUris.size() < MAX_IMAGES) {
            cells.add(createAddCell());
        }
        int gap = dp(4);
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            // A new row starts at cell indexes 0, 4 and 8. With 10 pictures and no add tile, the
            // rows hold 4, 4 and 2 cells.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 makes every cell in a row take an equal share of the row's
            // width.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(cells.get(i), lp);
        }
        // Empty places keep the cells of the last row as wide as the others.
        for (int i = cells.size(); i % COLUMNS != 0; i++) {
            // Example: 5 pictures plus the add tile make 6 cells. The second row holds 2, so this
            // loop adds 2 blank views for i = 6 and 7. `row` is never null here, because at least
            // one cell always exists.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(new View(getContext()), lp);
        }
    }

    private View createImageCell(final Uri uri) {
        SquareLayout cell = new SquareLayout(getContext());
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        cell.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrescoHelper.loadDownSampling(image, uri, THUMB_SIZE);

        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(Color.WHITE);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        delete.setBackgroundColor(Color.parseColor("#99000000"));
        cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first held entry equal to this Uri and then redraws all cells from
                // the updated list.
                imageUris.remove(uri);
                rebuild();
            }
        });
        return cell;
    }

    private View createAddCell() {
        SquareLayout cell = new SquareLayout(getContext());
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#cccccc"));
        cell.setBackgroundDrawable(border);

        TextView add = new TextView(getContext());
        add.setText("+");
        add.setGravity(Gravity.CENTER);
        add.setTextColor(Color.parseColor("#999999"));
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        cell.addView(add, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an AddOrDeleteImage the tap does nothing; the picking itself happens in
                // the host.
                if (addOrDeleteImage != null) {
                    addOrDeleteImage.add(imageUris.size() < MAX_IMAGES);
                }
            }
        });
        return cell;
    }

    private int dp(int value) {
        // Converts dp to px and truncates the result; for example, dp(20) at density 1.5 gives 30.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * A cell as high as it is wide.
     */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for the height as well, so each cell is as tall as its
            // share of the row is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public interface AddOrDeleteImage {
        /**
         * The add tile was tapped. on tells whether another picture still fits (the tile shows
         * only while one does).
         */
        void add(boolean on);
    }
}
