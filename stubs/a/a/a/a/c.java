// Stand-in for the pinch-zoom library's attacher: two fingers on the ImageView scale its image
// about the pinch point.
package a.a.a.a;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class c extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private final Matrix matrix = new Matrix();

    public c(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scale) {
        // The first pinch starts from the fitted image that the layout gave.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        matrix.postScale(scale.getScaleFactor(), scale.getScaleFactor(), scale.getFocusX(), scale.getFocusY());
        imageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
