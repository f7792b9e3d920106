/*
 * Reuses the mail magazine completion screen. After the parent has set it up, the completion
 * message is replaced with the card number text.
 */
package jp.co.velsalio.timesapps4biz.setting;

import android.os.Bundle;
import android.widget.TextView;

import jp.co.velsalio.timesapps4biz.R;

/**
 * カード番号変更完了。メルマガ購読設定変更完了と同じ画面で、案内文だけが異なります。
 */
public class ChangingTbcNoCompActivity extends ChangingMailMagazineCompActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.complete_message)).setText(R.string.setting_text_tbcno_comp);
    }
}
