/*
 * Opens the SQLite database "appdb" at schema version 1 and, when the file is first created, makes
 * NEWSTBL with an integer newsId key and text columns for the news fields.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NewsDatabaseHelper extends SQLiteOpenHelper {
    public NewsDatabaseHelper(final Context context) {
        super(context, "appdb", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NEWSTBL (newsId int primary key, news_title text, news_text text, apps_news_kbn text, open_date text, url_title text, url_text text)");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
