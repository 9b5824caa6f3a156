// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner.HtmlSpanner): hands the HTML on to android.text.Html.
package net.nightwhistler.htmlspanner;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class HtmlSpanner {

    public HtmlSpanner(Context context, boolean isSetSpan) {
    }

    public Spannable fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html));
    }
}
