/*
 * Shows a full-screen splash with a blurred background image and the asset font on two text views.
 * After SPLASH_TIME_OUT milliseconds it opens MainActivity and closes itself.
 */
package beatbox.neelay.beatbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vansuita.gaussianblur.GaussianBlur;

public class Main3Activity extends ParentActivity {
    private ImageView imageView;
    /**
     * Delay in milliseconds before the splash hands over, here 3000.
     */
    private static int SPLASH_TIME_OUT = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);
        Typeface typeface3=Typeface.createFromAsset(getAssets(),"font.ttf");
        imageView=findViewById(R.id.splash_img);
        Bitmap blurredBitmap = GaussianBlur.with(this)
                .maxSixe(150)
                .render(R.drawable.splashimg);
        imageView.setImageBitmap(blurredBitmap);
        TextView textView=findViewById(R.id.splash_beatbox);
        TextView textView1=findViewById(R.id.version);
        textView1.setTypeface(typeface3);
        textView.setTypeface(typeface3);
        // The Handler is created on the main thread, so the Runnable runs there once the delay has
        // passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(Main3Activity.this, MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity never returns to it.
                finish();
            }
        }, SPLASH_TIME_OUT);


    }

}
