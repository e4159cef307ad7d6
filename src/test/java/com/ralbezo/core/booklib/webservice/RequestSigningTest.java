/*
 * Builds request URLs with SignUtils.GetRequestUrl and sends them with HttpUtil.request_get. The
 * tests check the signed form's segment layout, that the server accepts it, and that the server
 * refuses it once one segment changes. They also check that the unsigned form carries no signature
 * segments.
 */
package com.ralbezo.core.booklib.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alsazo.ledu.MyApplication;
import com.alsazo.ledu.ServerJobTest;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed (dynamic) and unsigned (smart) request URLs, as the server checks them. */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest extends ServerJobTest {
    @Test
    public void signedUrlIsAcceptedAndATamperedOneRefused() {
        Context ctx = RuntimeEnvironment.getApplication();
        String api = ((MyApplication) ctx).GetSCApi(ctx);
        String signed = SignUtils.GetRequestUrl(ctx, true, api, "commonpage", "listtype=v4.usercenter&cache=false");
        // Only the part after the api prefix is split. The test expects eight segments: index 3
        // holds the parameters and index 6 parses as a long.
        String[] parts = signed.substring(api.length()).split("/");
        assertEquals(8, parts.length);
        // The parameters are percent-encoded twice: '=' goes to %3D and then %253D, and '&' goes
        // to %26 and then %2526.
        assertEquals("listtype%253Dv4.usercenter%2526cache%253Dfalse", parts[3]);

        ObjectParsing<IndexData> ok = new ObjectParsing<>();
        ok.loadjson(HttpUtil.request_get(signed), IndexData.class);
        assertEquals(0, ok.getCode());

        // Only the numeric segment changes, by one. The expected code 1 means the server must tie
        // the signature to that value.
        parts[6] = String.valueOf(Long.parseLong(parts[6]) + 1);
        ObjectParsing<IndexData> tampered = new ObjectParsing<>();
        tampered.loadjson(HttpUtil.request_get(api + String.join("/", parts)), IndexData.class);
        assertEquals(1, tampered.getCode());
    }

    @Test
    public void smartUrlCarriesNoSignature() {
        Context ctx = RuntimeEnvironment.getApplication();
        // With the unsigned form and null parameters, four segments follow the host, and the
        // parameter slot holds the literal word blank.
        String url = SignUtils.GetRequestUrl(ctx, false, "http://h/", "getsplashinfo", null);
        assertEquals(4, url.substring("http://h/".length()).split("/").length);
        assertTrue(url.endsWith("/getsplashinfo/blank"));
    }
}
