/*
 * Checks that GetFormatTXTContent drops the empty line between paragraphs and turns the second
 * paragraph's two leading spaces into two U+3000 ideographic spaces, leaving the first paragraph
 * unindented.
 */
package com.ralbezo.core.booklib.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilityTest {
    @Test
    public void chapterTextIsIndentedAndBlankLinesDropped() {
        assertEquals("第一段\n\u3000\u3000第二段",
                StringUtility.GetFormatTXTContent("第一段\n\n  第二段"));
    }
}
