/*
 * Dialog that shows one drawable given at construction and closes when its OK text is tapped.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.velsalio.timesapps4biz.R;

public final class ImageDialog extends BaseDialog
{
  /**
   * Held from the constructor until onCreate places it in dialog_image_view.
   */
  private Drawable image;

  public ImageDialog(Context context, Drawable imageDrawable)
  {
    super(context);
    this.image = imageDrawable;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_image);
    ((ImageView)findViewById(R.id.dialog_image_view)).setImageDrawable(this.image);

    TextView buttonOk = (TextView)findViewById(R.id.dialog_ok);
    // The OK button only dismisses; no result is reported to the caller.
    buttonOk.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v) {
        ImageDialog.this.dismiss();
      }
    });
  }
}
