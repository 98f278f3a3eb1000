package kjv.bible.study.study;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.db.util.BaseDB;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.library.clientconfig.ClientConfigManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import kjv.bible.study.AppTestSupport;
import kjv.bible.study.base.App;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.utils.DbHelper;
import standin.server.StandInServerRule;

/**
 * The plan tests' base: the stand-in server, and for each test what a new process has, though
 * Robolectric keeps one process for all tests: once the app's start-up work is done, the
 * singletons that hold plans, client config, the study database and the Bible text are made again
 * from this test's files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlanTestBase {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Before
    public void startAsANewProcess() throws Exception {
        newProcess();
    }

    static void newProcess() throws Exception {
        AppTestSupport.awaitLowPriorityWork();
        StandInServerRule.await(() -> S.activeVersion != null);
        ReflectionHelpers.setStaticField(DbHelper.class, "mDBHelper", null);
        // a helper kept from an earlier test left this test's database without its tables
        App.mContext.deleteDatabase("bibleStudy");
        DbHelper.getInstance().getReadableDatabase();
        ReflectionHelpers.setStaticField(BaseDB.class, "mDBHelper", DbHelper.getInstance());
        GreenDaoManager.init(App.mContext);
        ReflectionHelpers.setStaticField(VersionImpl.class, "internalVersion", null);
        S.activeVersion = VersionImpl.getInternalVersion();
        ReflectionHelpers.setStaticField(ClientConfigManager.class, "sClientConfigManager", null);
        ReflectionHelpers.setStaticField(VerseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BookManager.class, "instance", null);
        App.getStudyModelList().clear();
        ClientConfigManager.getInstance().init((Application) App.mContext, "http://api.example/", "http://api-test.example/", true);
        VerseManager.getInstance().init();
        BookManager.getInstance().init();
    }

    /** Scrolls the list down to the text, as a user does. */
    static void scrollTo(RecyclerView list, String text) {
        for (int i = 0; !AppTestSupport.shows(list, text); i++) {
            assertTrue("no " + text, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            AppTestSupport.idle(1);
        }
    }
}
