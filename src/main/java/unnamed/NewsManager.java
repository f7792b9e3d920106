/*
 * Pulls news from the server logic and mirrors it into the local NEWSTBL table on a background
 * task. Constructing a NewsManager sets the static context and database helper that the task
 * reads, so that must happen before syncNews. The task requests news newer than the stored
 * last-get date and upserts each row by newsId. It raises a new-arrival flag when any row was
 * inserted, saves the new date, then calls the listener.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jp.co.velsalio.timesapps.logic.NewsLogic;

public final class NewsManager
{
  /**
   * Static and overwritten by every new NewsManager, so all instances share the latest context and
   * helper.
   */
  public static Context appContext;
  public static NewsDatabaseHelper dbHelper;
  private static NewsSyncTask syncTask;

  public NewsManager(Context appContext)
  {
    NewsManager.appContext = appContext;
    dbHelper = new NewsDatabaseHelper(appContext);
  }

  public final void syncNews(NewsListener listener) {
    syncTask = new NewsSyncTask();
    syncTask.listener = listener;

    // The argument is never read; runTask ignores its params.
    syncTask.execute(new String[] { "" });
  }

  public static class NewsListener
  {
    public void onFinished()
    {
    }
  }

  final class NewsSyncTask extends AsyncErrorTask
  {
    NewsManager.NewsListener listener;

    private NewsSyncTask() {
    }

    private static Boolean fetchAndStoreNews()
    {
      boolean newsInserted = false;
      try
      {
        SharedPreferences prefsLastGetDate = NewsManager.appContext.getSharedPreferences("GET_DATE", Context.MODE_PRIVATE);
        String lastGetDate = prefsLastGetDate.getString("KEY_GET_DATE", "");

        NewsLogic logic = LogicProvider.getInstance().getLogic(NewsLogic.class);
        // Rows after the first are read by position: 0 title, 1 body, 3 newsId, 4 open date, 6 URL
        // title, 7 URL text.
        List<List<String>> newsList = logic.getNews("6", lastGetDate);

        SQLiteDatabase db = NewsManager.dbHelper.getWritableDatabase();

        String newLastGetDate = "";
        int counter = 0;
        for (List<String> news : newsList)
        {
          // The first row carries the date to send with the next request
          if (counter == 0) {
            newLastGetDate = news.get(0);
          }
          else
          {
            // Only the exact spellings <BR> and <br> become line breaks; "<Br>" stays as text.
            String newsText = news.get(1).replaceAll("<BR>", "\n").replaceAll("<br>", "\n");

            ContentValues newsValue = new ContentValues();
            newsValue.put("news_title", news.get(0));
            newsValue.put("news_text", newsText);
            newsValue.put("open_date", news.get(4));
            newsValue.put("url_title", news.get(6));
            newsValue.put("url_text", news.get(7));

            // Update first; a zero count means the newsId is new, so the row is inserted and
            // counts as a new arrival.
            int updateRetCount = db.update("NEWSTBL", newsValue, "newsId = ?", new String[] { news.get(3) });

            if (updateRetCount < 1L)
            {
              ContentValues newsValueInsert = new ContentValues();
              newsValueInsert.put("newsId", news.get(3));
              newsValueInsert.put("news_title", news.get(0));
              newsValueInsert.put("news_text", newsText);
              newsValueInsert.put("open_date", news.get(4));
              newsValueInsert.put("url_title", news.get(6));
              newsValueInsert.put("url_text", news.get(7));

              db.insert("NEWSTBL", null, newsValueInsert);

              newsInserted = true;
            }
          }

          counter++;
        }

        // The flag is only ever set to true here.
        if (newsInserted)
        {
          SharedPreferences prefs = NewsManager.appContext.getSharedPreferences("NEW_ARRIVAL", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = prefs.edit();
          editor.putBoolean("KEY_NEW_ARRIVAL", true);
          editor.commit();
        }

        // Saved even when nothing was inserted; an empty response leaves newLastGetDate as "", so
        // the next request sends "" too.
        SharedPreferences.Editor editor = prefsLastGetDate.edit();
        editor.putString("KEY_GET_DATE", newLastGetDate);
        editor.commit();
      } catch (Exception localException) {
      }
      return true;
    }

    @Override
    public final Object runTask(Object[] params)
    {
      return fetchAndStoreNews();
    }

    @Override
    public final Context getTaskContext()
    {
      return NewsManager.appContext;
    }

    @Override
    public final void onTaskResult(Object obj)
    {
      NewsManager.appContext.getSharedPreferences("NEW_ARRIVAL", Context.MODE_PRIVATE).getBoolean("KEY_NEW_ARRIVAL", false);

      // Reached after every run because errors are swallowed, and it needs the listener that
      // syncNews set.
      this.listener.onFinished();
    }

    @Override
    public final void onTaskCancelled()
    {
    }
  }

  public final class NewsItem
  {
    public String body = "";
    public String urlTitle = "";
    public String openDate = "";
    public String url = "";
    public String title = "";

    public NewsItem()
    {
    }
  }
}
