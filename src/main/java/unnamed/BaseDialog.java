/*
 * Dialog subclass that only passes the context on to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of ImageDialog: a plain Dialog on the given context.
 */
public class BaseDialog extends Dialog
{
  public BaseDialog(Context context)
  {
    super(context);
  }
}
