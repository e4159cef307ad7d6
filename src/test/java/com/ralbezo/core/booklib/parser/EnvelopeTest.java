/*
 * Checks how ObjectParsing and ListObjectParsing read the JSON answer envelope. loadjson takes the
 * raw reply text and the class for data. After that, getCode, getMessage, getData and getRecomop
 * give the envelope's parts. The tests cover success with an object or an array, failure and
 * notice answers, a code 888 answer with its operation, and a reply that is null or not JSON.
 */
package com.ralbezo.core.booklib.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.entity.TagBooksInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answer envelope: code 0 / 1 / 777 / 888, and what callers see on a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    @Test
    public void successCarriesTheData() {
        ObjectParsing<SplashInfo> one = new ObjectParsing<>();
        one.loadjson("{\"code\":0,\"message\":\"ok\",\"data\":{\"SplashImg\":\"a.png\",\"DisplayTime\":\"3\"}}", SplashInfo.class);
        assertEquals(0, one.getCode());
        assertEquals("a.png", one.getData().getSplashImg());

        // When data is an array, ListObjectParsing takes the element class. getData then returns a
        // list in the reply's order, so index 1 is the second entry, BookID "8".
        ListObjectParsing<TagBooksInfo> list = new ListObjectParsing<>();
        list.loadjson("{\"code\":0,\"message\":\"\",\"data\":[{\"BookID\":\"7\"},{\"BookID\":\"8\"}]}", TagBooksInfo.class);
        assertEquals(2, list.getData().size());
        assertEquals("8", list.getData().get(1).getBookID());
    }

    @Test
    public void failureAndNoticeCarryTheMessage() {
        // With code 1 and data null, the test expects getData to give null rather than an empty
        // object, so callers must check for null.
        ObjectParsing<SplashInfo> failed = new ObjectParsing<>();
        failed.loadjson("{\"code\":1,\"message\":\"余额不足\",\"data\":null}", SplashInfo.class);
        assertEquals(1, failed.getCode());
        assertEquals("余额不足", failed.getMessage());
        assertNull(failed.getData());

        // This 777 reply has no data key at all, and code and message must still be read from it.
        ObjectParsing<SplashInfo> notice = new ObjectParsing<>();
        notice.loadjson("{\"code\":777,\"message\":\"今日已签到\"}", SplashInfo.class);
        assertEquals(777, notice.getCode());
        assertEquals("今日已签到", notice.getMessage());
    }

    @Test
    public void code888CarriesTheOpToRun() {
        // BaseParsing itself is the type argument because only the envelope matters here. recomop
        // sits at the top level beside code: RecomOp names the operation and OpPara holds its k=v
        // parameter.
        ObjectParsing<BaseParsing> pay = new ObjectParsing<>();
        pay.loadjson("{\"code\":888,\"message\":\"请先充值\",\"recomop\":{\"RecomOp\":\"showuserpay\",\"OpPara\":\"bookid=1001\"}}", BaseParsing.class);
        assertEquals(888, pay.getCode());
        assertEquals("showuserpay", pay.getRecomop().getRecomOp());
        assertEquals("bookid=1001", pay.getRecomop().getOpPara());
    }

    @Test
    public void noOrBadAnswerTakesTheFailureBranch() {
        // A null reply must not throw. The test expects code 1 with NoResponseMessage.
        ObjectParsing<SplashInfo> offline = new ObjectParsing<>();
        offline.loadjson(null, SplashInfo.class);
        assertEquals(1, offline.getCode());
        assertEquals(BaseParsing.NoResponseMessage, offline.getMessage());

        // Text that is not JSON, such as an HTML error page, must also give code 1, but with
        // BadResponseMessage, a different message from the null case.
        ObjectParsing<SplashInfo> garbled = new ObjectParsing<>();
        garbled.loadjson("<html>502</html>", SplashInfo.class);
        assertEquals(1, garbled.getCode());
        assertEquals(BaseParsing.BadResponseMessage, garbled.getMessage());
    }
}
