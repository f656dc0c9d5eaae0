/*
 * Drives SearchActivity under Robolectric against the server held by the ConsoleStandIn rule,
 * checking views and the activities the screen starts. Helpers open the screen with a hot word and
 * a word list in the intent, read the result adapter's data, bring a RecyclerView row into view,
 * and read a tab's label. Responses arrive asynchronously, so each step waits with await before
 * asserting. App.isLogin is a static, so a value set by one test stays in place for the tests that
 * follow it.
 */
package com.baidu.bce.moudel.search;

import static com.baidu.bce.testing.ConsoleStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.bootstrap.App;
import com.baidu.bce.moudel.login.activity.LoginActivity;
import com.baidu.bce.moudel.search.activity.SearchActivity;
import com.baidu.bce.moudel.search.entity.SearchResultResponse;
import com.baidu.bce.moudel.web.CordovaWebActivity;
import com.baidu.bce.testing.ConsoleStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Suggestions, a search with its tabs, and each tab paging its own type, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Supplies the server the screen talks to; failedLoadMoreReleasesTheList stops it through
     * server().
     */
    @Rule
    public ConsoleStandIn standIn = new ConsoleStandIn();

    /**
     * HOT_WORD is what an empty query searches for; setup() runs create, start and resume, so the
     * views exist on return.
     */
    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.HOT_WORD, "云服务器")
                .putExtra(SearchActivity.HOT_WORDS, new ArrayList<>(Arrays.asList("云服务器", "对象存储")));
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Reads the adapter's data list, so counts are result rows only and never include the
     * load-more footer.
     */
    private static List<?> rows(SearchActivity search) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_result)).getAdapter()).getData();
    }

    /**
     * Scrolling only requests a layout; idling the main looper runs it so the holder exists. If
     * the row never binds, the holder is null and this throws.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a tab's label, for example "全部(16)" at position 0 after the empty-query search.
     */
    private static String tab(SearchActivity search, int position) {
        return ((TextView) item(search.findViewById(R.id.rv_types), position).findViewById(R.id.tv_type)).getText().toString();
    }

    /** Scrolls to the load-more row, which asks for the next page. */
    private static void loadMore(SearchActivity search) {
        RecyclerView result = search.findViewById(R.id.rv_result);
        // The last adapter item is the load-more footer; binding it makes BaseQuickAdapter ask for
        // the next page, and the idle runs that bind.
        result.scrollToPosition(result.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void suggestionSearchedWithTabsPagingTheirType() throws Exception {
        // Signed out, so the off-site market result must route to login further down.
        App.isLogin = false;
        SearchActivity search = open();
        ((EditText) search.findViewById(R.id.ed_word)).setText("云服务器 B");
        RecyclerView suggest = search.findViewById(R.id.rv_suggest);
        // Waits for the panel to show and for exactly one suggestion to arrive.
        await(() -> suggest.getVisibility() == View.VISIBLE && suggest.getAdapter().getItemCount() == 1);
        // The row's item view is itself the TextView.
        TextView word = (TextView) item(suggest, 0);
        assertEquals("云服务器 BCC 价格", word.getText().toString());

        ((EditText) search.findViewById(R.id.ed_word)).setText("");
        search.findViewById(R.id.tv_search).performClick();   // the hint: 云服务器
        await(() -> search.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        // The "all" count is the sum of the typed tabs: 2 + 12 + 1 + 1 = 16.
        assertEquals("全部(16)", tab(search, 0));
        assertEquals("网站(2)", tab(search, 1));
        assertEquals("文档(12)", tab(search, 2));
        assertEquals("云市场(1)", tab(search, 3));
        assertEquals("论坛(1)", tab(search, 4));
        // Only the first page of 10 is shown, although 16 results match.
        assertEquals(10, rows(search).size());

        // Position 2 is the documents tab; selecting it reloads the list with documents only.
        item(search.findViewById(R.id.rv_types), 2).performClick();
        await(() -> rows(search).size() == 10);
        for (Object row : rows(search)) {
            assertEquals("doc", ((SearchResultResponse.Data) row).getType());
        }
        loadMore(search);
        // The second page adds the remaining 2 of the 12 documents: 10 + 2 = 12.
        await(() -> rows(search).size() == 12);
        // Index 10 is the first row of page two.
        assertEquals("云服务器 BCC 文档 11", ((SearchResultResponse.Data) rows(search).get(10)).getTitle());
        loadMore(search);
        // A load-more past the last document must add nothing; the extra idle drains pending work
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows(search).size());

        // the forum tab: a page on cloud.baidu.com opens in the web container
        item(search.findViewById(R.id.rv_types), 4).performClick();
        await(() -> rows(search).size() == 1);
        item(search.findViewById(R.id.rv_result), 0).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks see only later
        // starts.
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(CordovaWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://cloud.baidu.com/forum/topic/1", web.getStringExtra("url"));

        // the market tab's page is off the site: signed out, the login screen opens instead
        item(search.findViewById(R.id.rv_types), 3).performClick();
        await(() -> rows(search).size() == 1);
        item(search.findViewById(R.id.rv_result), 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new search made from another tab starts again on "all", page 1. */
    @Test
    public void newSearchStartsOnAll() throws Exception {
        SearchActivity search = open();
        // An empty query falls back to the hint word passed in open().
        search.findViewById(R.id.tv_search).performClick();
        await(() -> rows(search).size() == 10);
        // Position 1 is the websites tab, with 2 results.
        item(search.findViewById(R.id.rv_types), 1).performClick();
        await(() -> rows(search).size() == 2);

        ((EditText) search.findViewById(R.id.ed_word)).setText("BCC 文档");
        search.findViewById(R.id.tv_search).performClick();
        // The new query resets the tabs; waiting on the first label shows the new totals have
        // arrived.
        await(() -> "全部(12)".equals(tab(search, 0)));
        await(() -> rows(search).size() == 10);
        item(search.findViewById(R.id.rv_result), 0).performClick();
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals("https://cloud.baidu.com/doc/BCC/s/1", web.getStringExtra("url"));
        loadMore(search);
        await(() -> rows(search).size() == 12);
        // Null here means the load-more scroll started nothing; the earlier intent was already
        // taken at the line above.
        assertNull(shadowOf(search).getNextStartedActivity());

        // only documents match: the second tab is the documents tab, and it pages documents
        assertEquals("文档(12)", tab(search, 1));
        item(search.findViewById(R.id.rv_types), 1).performClick();
        await(() -> rows(search).size() == 10);
        assertEquals("doc", ((SearchResultResponse.Data) rows(search).get(0)).getType());
    }

    /** A load-more that fails releases the list (no longer loading, a retry row) instead of freezing it. */
    @Test
    public void failedLoadMoreReleasesTheList() throws Exception {
        SearchActivity search = open();
        search.findViewById(R.id.tv_search).performClick();
        await(() -> rows(search).size() == 10);
        // With the server stopped, the next page request fails.
        standIn.server().stop();
        loadMore(search);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.rv_result)).getAdapter();
        await(() -> !adapter.isLoading());
        RecyclerView result = search.findViewById(R.id.rv_result);
        // Ten data rows fill positions 0 to 9, so position 10 is the footer, now showing its retry
        // text.
        assertEquals("加载失败，请点我重试", ((TextView) item(result, 10)).getText().toString());
    }
}
