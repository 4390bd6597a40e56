/*
 * Binds each Content row into the contentpage layout. HTML text fills a title, a subtitle and
 * three content views, Glide loads the icon and image, and then styles and visibility are chosen
 * from content.type and the three reading settings "sanskrit", "hinditext" and "durgaupasana".
 * Every bound TextView is registered with a scale factor in the static MainActivity.textSizes map,
 * and applyTextSizes resizes all registered views at the end of each bind. Each row's click
 * listener routes by type to a named activity, the in-app webview, PrintActivity, a store page, or
 * MainActivity's child listing.
 */
package com.valmetro.sanatansanskriti.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.paris.Paris;
import com.bumptech.glide.Glide;
import com.valmetro.sanatansanskriti.BaseApplication;
import com.valmetro.sanatansanskriti.MainActivity;
import com.valmetro.sanatansanskriti.PrintActivity;
import com.valmetro.sanatansanskriti.R;
import com.valmetro.sanatansanskriti.database.model.Content;
import com.valmetro.sanatansanskriti.util.HtmlImageGetter;
import com.valmetro.sanatansanskriti.util.VersionManager;
import com.valmetro.sanatansanskriti.webview;

import java.util.ArrayList;
import java.util.Set;

/**
 * Rows are read through getItem from the list handed to the ArrayAdapter superclass, which is the
 * same list kept in items.
 */
public class ContentAdapter extends ArrayAdapter<Content> {

    private Context context;
    private ArrayList<Content> items;

    //application version
    private VersionManager prefs;

    /**
     * Passes 0 as the layout resource because getView inflates R.layout.contentpage itself. One
     * VersionManager is built here and read for the display settings on every bind.
     */
    public ContentAdapter(Context context, ArrayList<Content> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        prefs = new VersionManager(this.context);
    }

    /**
     * Walks every TextView in the shared MainActivity.textSizes map, not only this row's views,
     * and sets each size in sp as scale times MainActivity.fontSize. For example, a view
     * registered with 0.8 and a font size of 24 gets 19.2 sp.
     */
    private void applyTextSizes(){
        //apply text size to each text view
        Set<TextView> textViewSet = MainActivity.textSizes.keySet();
        for(TextView textView : textViewSet){
            float multiplier = MainActivity.textSizes.get(textView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, multiplier * MainActivity.fontSize);
        }
    }

    /**
     * The settings-based visibility pass runs before the type-based one, so the type-based one
     * wins for types 1 to 8. Any other type keeps only the settings pass and gets no style.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get item for this position
        Content content = getItem(position);

        // A new view is inflated only when no recycled one is given, so every bind must overwrite
        // what an earlier row left on the view.
        View listItemView = convertView;

        if (listItemView == null)
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.contentpage, parent, false);
        //create controls
        ImageView iconImageView = listItemView.findViewById(R.id.contentIcon);
        ImageView imageView = listItemView.findViewById(R.id.contentImage);
        TextView titleTextView = listItemView.findViewById(R.id.tvTitle);
        TextView subTitleTextView = listItemView.findViewById(R.id.tvSubTitle);
        // Cleared first so a recycled view drops the previous row's subtitle. The heading branch
        // later decides subtitle visibility from whether this text is empty.
        subTitleTextView.setText("");
        TextView content1TextView = listItemView.findViewById(R.id.tvContent1);
        TextView content2TextView = listItemView.findViewById(R.id.tvContent2);
        TextView content3TextView = listItemView.findViewById(R.id.tvContent3);

        //add text views to collection for fontsize change
        MainActivity.textSizes.put(titleTextView, 1f);
        // The title uses full size and the other four views use 0.8 of it. The map is keyed by
        // view, so rebinding a recycled view replaces its entry rather than adding one.
        MainActivity.textSizes.put(subTitleTextView, 0.8f);
        MainActivity.textSizes.put(content1TextView, 0.8f);
        MainActivity.textSizes.put(content2TextView, 0.8f);
        MainActivity.textSizes.put(content3TextView, 0.8f);

        // Counts the enabled reading settings, from 0 to 3, where unset means sanskrit on and the
        // other two off. For example, sanskrit off with hinditext and durgaupasana on gives 2.
        int texts = (prefs.getPrefBoolean("sanskrit", true) ? 1 : 0) +
                (prefs.getPrefBoolean("hinditext", false) ? 1 : 0) +
                (prefs.getPrefBoolean("durgaupasana", false) ? 1 : 0);

        //set control text
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // From API 24 fromHtml takes a mode flag, and compact mode is used. A field containing
            // "<img src" gets an HtmlImageGetter tied to its own TextView, and other fields parse
            // without one.
            titleTextView.setText(
                content.title.indexOf("<img src") > -1 ? Html.fromHtml(content.title, Html.FROM_HTML_MODE_COMPACT, new HtmlImageGetter(titleTextView), null)
                    : Html.fromHtml(content.title, Html.FROM_HTML_MODE_COMPACT));
            // A subtitle that is null, empty or the literal string "null" hides the view and
            // leaves its text empty.
            if (content.subtitle == null || content.subtitle.isEmpty() || content.subtitle.equals("null"))
                subTitleTextView.setVisibility(View.GONE);
            else
                subTitleTextView.setText(Html.fromHtml(content.subtitle, Html.FROM_HTML_MODE_COMPACT));
            content1TextView.setText(
                    content.content1.indexOf("<img src") > -1 ? Html.fromHtml(content.content1, Html.FROM_HTML_MODE_COMPACT, new HtmlImageGetter(content1TextView), null)
                    : Html.fromHtml(content.content1, Html.FROM_HTML_MODE_COMPACT));
            content2TextView.setText(
                    content.content2.indexOf("<img src") > -1 ? Html.fromHtml(content.content2, Html.FROM_HTML_MODE_COMPACT, new HtmlImageGetter(content2TextView), null)
                    : Html.fromHtml(content.content2, Html.FROM_HTML_MODE_COMPACT));
            content3TextView.setText(
                    content.content3.indexOf("<img src") > -1 ? Html.fromHtml(content.content3, Html.FROM_HTML_MODE_COMPACT, new HtmlImageGetter(content3TextView), null)
                    : Html.fromHtml(content.content3, Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleTextView.setText(
                    content.title.indexOf("<img src") > -1 ? Html.fromHtml(content.title, new HtmlImageGetter(titleTextView), null)
                    : Html.fromHtml(content.title));
            if (content.subtitle == null || content.subtitle.isEmpty() || content.subtitle.equals("null"))
                subTitleTextView.setVisibility(View.GONE);
            else
                subTitleTextView.setText(Html.fromHtml(content.subtitle));
            content1TextView.setText(
                    content.content1.indexOf("<img src") > -1 ? Html.fromHtml(content.content1, new HtmlImageGetter(content1TextView), null)
                            : Html.fromHtml(content.content1));
            content2TextView.setText(
                    content.content2.indexOf("<img src") > -1 ? Html.fromHtml(content.content2, new HtmlImageGetter(content2TextView), null)
                            : Html.fromHtml(content.content2));
            content3TextView.setText(
                    content.content3.indexOf("<img src") > -1 ? Html.fromHtml(content.content3, new HtmlImageGetter(content3TextView), null)
                            : Html.fromHtml(content.content3));
        }

        //bind images
        if (!content.icon.isEmpty() && !content.icon.equals("null")){
            // Icon and image hold file names appended to a fixed image base path. An empty value
            // or the literal "null" hides the view instead of loading it.
            iconImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load("https://content.example/apps/sanatansanskriti/images/" + content.icon).into(iconImageView);
        } else
            iconImageView.setVisibility(View.GONE);
        if (!content.image.isEmpty() && !content.image.equals("null")) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load("https://content.example/apps/sanatansanskriti/images/" + content.image).into(imageView);
        } else
            imageView.setVisibility(View.GONE);

        //show content texts enabled in settings
        if (prefs.getPrefBoolean("sanskrit", true)) {
            // Shown when the setting is on and the text is neither empty nor "null", and hidden
            // when the setting is off. With the setting on but no text, the view keeps its current
            // visibility.
            if (!content.content1.isEmpty() && !content.content1.equals("null"))
                content1TextView.setVisibility(View.VISIBLE);
        } else
            content1TextView.setVisibility(View.GONE);

        if (prefs.getPrefBoolean("hinditext", false)) {
            if (!content.content2.isEmpty() && !content.content2.equals("null"))
                content2TextView.setVisibility(View.VISIBLE);
        } else
            content2TextView.setVisibility(View.GONE);

        if (prefs.getPrefBoolean("durgaupasana", false)) {
            if (!content.content3.isEmpty() && !content.content3.equals("null"))
                content3TextView.setVisibility(View.VISIBLE);
        } else
            content3TextView.setVisibility(View.GONE);

        //set appStyle for content based on its type
        if (content.type == 1){
            // Type 1 is styled as a link only when it has children. Types 2 to 4 style only the
            // title as a link, and types 5 to 8 style every text view as a link.
            if (content.childCount > 0){
                Paris.style(titleTextView).apply(R.style.ContentTextMainLinks);
                Paris.style(content1TextView).apply(R.style.ContentTextMainLinks);
                Paris.style(content2TextView).apply(R.style.ContentTextMainLinks);
                Paris.style(content3TextView).apply(R.style.ContentTextMainLinks);
            } else {
                Paris.style(titleTextView).apply(R.style.ContentTextMainNoLinks);
                Paris.style(content1TextView).apply(R.style.ContentTextMainNoLinks);
                Paris.style(content2TextView).apply(R.style.ContentTextMainNoLinks);
                Paris.style(content3TextView).apply(R.style.ContentTextMainNoLinks);
            }
            Paris.style(subTitleTextView).apply(R.style.ContentText);
        } else if (content.type == 2 || content.type == 3 || content.type == 4){
            Paris.style(titleTextView).apply(R.style.ContentTextMainLinks);
            Paris.style(content1TextView).apply(R.style.ContentText);
            Paris.style(content2TextView).apply(R.style.ContentText);
            Paris.style(content3TextView).apply(R.style.ContentText);
        } else if (content.type == 5 || content.type == 6 || content.type == 7 || content.type == 8){
            Paris.style(titleTextView).apply(R.style.ContentTextMainLinks);
            Paris.style(content1TextView).apply(R.style.ContentTextMainLinks);
            Paris.style(content2TextView).apply(R.style.ContentTextMainLinks);
            Paris.style(content3TextView).apply(R.style.ContentTextMainLinks);
        }

        //set content visibility based on its type
        if (content.type == 1 || content.type == 5 || content.type == 6 || content.type == 7 || content.type == 8) {
            // Types 1 and 5 to 8 act as headings: all three content views are hidden whatever the
            // settings say.
            titleTextView.setVisibility(View.VISIBLE);
            if (subTitleTextView.getText().length() > 0) subTitleTextView.setVisibility(View.VISIBLE);
            else subTitleTextView.setVisibility(View.GONE);
            content1TextView.setVisibility(View.GONE);
            content2TextView.setVisibility(View.GONE);
            content3TextView.setVisibility(View.GONE);
        } else if (content.type == 2 || content.type == 3) {
            // Types 2 and 3 show exactly one content view. Sanskrit wins whenever it is on. With
            // two settings on but not sanskrit, durgaupasana wins. Otherwise durgaupasana is shown
            // if on, else hinditext, so one view shows even with every setting off.
            titleTextView.setVisibility(View.GONE);
            subTitleTextView.setVisibility(View.GONE);
            if (texts == 3){
                content1TextView.setVisibility(View.VISIBLE);
                content2TextView.setVisibility(View.GONE);
                content3TextView.setVisibility(View.GONE);
            } else if (texts == 2) {
                if (prefs.getPrefBoolean("sanskrit", true)) {
                    content1TextView.setVisibility(View.VISIBLE);
                    content2TextView.setVisibility(View.GONE);
                    content3TextView.setVisibility(View.GONE);
                } else if (prefs.getPrefBoolean("durgaupasana", false)) {
                    content1TextView.setVisibility(View.GONE);
                    content2TextView.setVisibility(View.GONE);
                    content3TextView.setVisibility(View.VISIBLE);
                }
            } else {
                if (prefs.getPrefBoolean("sanskrit", true)) {
                    content1TextView.setVisibility(View.VISIBLE);
                    content2TextView.setVisibility(View.GONE);
                    content3TextView.setVisibility(View.GONE);
                } else if (!prefs.getPrefBoolean("durgaupasana", false)) {
                    content1TextView.setVisibility(View.GONE);
                    content2TextView.setVisibility(View.VISIBLE);
                    content3TextView.setVisibility(View.GONE);
                } else {
                    content1TextView.setVisibility(View.GONE);
                    content2TextView.setVisibility(View.GONE);
                    content3TextView.setVisibility(View.VISIBLE);
                }
            }
        } else if (content.type == 4) {
            // Type 4 shows each content view according to its own setting, so several texts can
            // appear together, or none.
            titleTextView.setVisibility(View.GONE);
            subTitleTextView.setVisibility(View.GONE);
            if (prefs.getPrefBoolean("sanskrit", true))
                content1TextView.setVisibility(View.VISIBLE);
            else
                content1TextView.setVisibility(View.GONE);
            if (prefs.getPrefBoolean("durgaupasana", false))
                content3TextView.setVisibility(View.VISIBLE);
            else
                content3TextView.setVisibility(View.GONE);
            if (prefs.getPrefBoolean("hinditext", false))
                content2TextView.setVisibility(View.VISIBLE);
            else
                content2TextView.setVisibility(View.GONE);
        }

        //click action by content type:
        //5: open the activity named by param1, 6: open url in webview, 7: open print activity,
        //8: open in play store, others: open the children of the content
        listItemView.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every rebind, so a recycled row acts on its current
            // item. Every branch ends with the click being tracked.
            @Override
            public void onClick(View v) {
                switch (content.type) {
                    case 5:
                        Class activityClass = null;
                        try {
                            // The activity is resolved by name at click time as the context's
                            // package name, a dot, then param1. If the class is not found, the
                            // stack trace is printed and nothing opens.
                            activityClass = Class.forName(context.getPackageName() + "." + content.param1);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (activityClass != null) {
                            Intent activityIntent = new Intent(getContext(), activityClass);
                            activityIntent.putExtra("PARAM1", content.param1);
                            activityIntent.putExtra("PARAM2", content.param2);
                            activityIntent.putExtra("PARAM3", content.param3);
                            activityIntent.putExtra("PARAM4", content.param4);
                            activityIntent.putExtra("PARAM5", content.param5);
                            activityIntent.putExtra("PARAM6", content.param6);
                            activityIntent.putExtra("ID", content.id);
                            context.startActivity(activityIntent);
                        }
                        break;
                    case 6:
                        Intent webViewIntent = new Intent(getContext(), webview.class);
                        webViewIntent.putExtra("URI", content.param1);
                        context.startActivity(webViewIntent);
                        break;
                    case 7:
                        // A blank param omits its extra entirely rather than sending an empty
                        // string.
                        Intent printIntent = new Intent(getContext(), PrintActivity.class);
                        if (!content.param1.trim().equals(""))
                            printIntent.putExtra("IMAGE", content.param1.trim());
                        if (!content.param2.trim().equals(""))
                            printIntent.putExtra("IMAGESOURCE", content.param2.trim());
                        if (!content.param3.trim().equals(""))
                            printIntent.putExtra("IMAGETITLE", content.param3.trim());
                        context.startActivity(printIntent);
                        break;
                    case 8:
                        try{
                            // Tries the market scheme first and falls back to the https listing
                            // for the same package id when no app handles that scheme.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + content.param1.trim())));
                        } catch (ActivityNotFoundException anfe){
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + content.param1.trim())));
                        }
                        break;
                    default:
                        // Children open only from a MainActivity context, and pushHistory receives
                        // this row's adapter position. For example, id 42 at row 3 gives
                        // "0,42,0,3", and the list is then reloaded for id 42.
                        if (content.childCount > 0){
                            if (context instanceof MainActivity){
                                String url = "https://content.example/apps/sanatansanskriti/index.php/content/list/0/" + content.id;
                                MainActivity.position = 1;
                                ((MainActivity) context).pushHistory("0," + content.id + ",0," + position);
                                ((MainActivity) context).refreshContent(0, content.id, 0);
                            }
                        } else {
                            Toast.makeText(getContext(), "Content Not Available", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                //track the click
                BaseApplication.appSettings.trackClick();
            }
        });

        // Runs after this row's views were registered, so they are sized before the row is
        // returned.
        applyTextSizes();

        return listItemView;

    }

}
