/*
 * Binds a list of messages to card rows in a RecyclerView and wires each card's buttons to mail,
 * copy, send-to-app and share actions on that message, logging each one as an analytics event.
 * Tapping a card's text hands the same list, the tapped position and a flag to Main2Activity
 * through static fields, then opens that activity on the message. Binding rewrites each message's
 * stored status, so this list and the detail screen see the same edited text. swapItems replaces
 * the whole list and redraws every row.
 */
package com.valvavio.FeelMyLoveMarathi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvavio.FeelMyLoveMarathi.Activities.Main2Activity;
import com.valvavio.FeelMyLoveMarathi.ApplicationContext;
import com.valvavio.FeelMyLoveMarathi.Model.ArticleReaderDbHelper;
import com.valvavio.FeelMyLoveMarathi.Model.RaviMessages;
import com.valvavio.shayari.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    ArticleReaderDbHelper dbHelper;
    private List<RaviMessages> items;
    private Tracker mTracker;
    /**
     * Takes the list by reference. The tracker comes from the app singleton, so ApplicationContext
     * must exist before any adapter is built.
     */
    public CardAdapter(Context context, List<RaviMessages> items) {
        this.context = context;
        this.items = items;
        ApplicationContext application=ApplicationContext.getInstance();
	mTracker = application.getDefaultTracker();
        dbHelper=new ArticleReaderDbHelper(context,context.getResources().getString(R.string.shamukey));
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_card, viewGroup, false);
        // Listeners are attached once per holder, not once per bind. Each looks up its message
        // with getAdapterPosition at click time, so a recycled holder acts on the item it shows
        // now.
        final ViewHolder viewholder = new ViewHolder(v);
        viewholder.emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RaviMessages message=items.get(viewholder.getAdapterPosition());
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, message.getName());
                emailIntent.putExtra(Intent.EXTRA_TEXT, message.getStatus());
                context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                setAnalyticsEventTrack("email", message.getName());

            }
        });
        // Uses the same clipboard split as the detail screen; a failure is printed and skips the
        // toast and the event.
        viewholder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RaviMessages message=items.get(viewholder.getAdapterPosition());
                try{
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.getStatus());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData
                            .newPlainText("label", message.getStatus());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                setAnalyticsEventTrack("copy", message.getName());
            }catch(Exception e){
                    e.printStackTrace();
            }

            }
        });
        viewholder.mainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CardAdapter","viewholder");
                // All three static writes must happen before startActivity, because Main2Activity
                // reads the list, the index and the flag in onCreate. Tapping the third card sets
                // index 2, and the pager opens on page 2.
                Main2Activity.setSecondActivityArrayList(items);
                Intent intent = new Intent(context, Main2Activity.class);
                ApplicationContext.selectedMessageIndex=viewholder.getAdapterPosition();
                ApplicationContext.justFromActivity=true;
                context.startActivity(intent);
                // Logs a screen view named screenDetailed.
                setAnalyticsScreenName("Detailed");

            }
        });
        // If the target package is missing, a toast is shown and the method returns before the
        // event is tracked.
        viewholder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                RaviMessages message=items.get(viewholder.getAdapterPosition());
                whatsappIntent.putExtra(Intent.EXTRA_TEXT,message.getStatus());
                try {
                    context.startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                    return;
                }
                setAnalyticsEventTrack("whatsapp", message.getName());
            }
        });
        // Sends a fixed store link rather than the message. The message is fetched only after a
        // successful start, to name the event.
        viewholder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.valvavio.shayari");
                try {
                    context.startActivity(facebookIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "Facebook is not installed", Toast.LENGTH_SHORT).show();
                    return;
                }
                RaviMessages message=items.get(viewholder.getAdapterPosition());
                setAnalyticsEventTrack("facebook", message.getName());
            }
        });
        viewholder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Chooses the same API-level flag as the detail screen's share button.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    }else {
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    }
                    shareIntent.setType("text/plain");
                    RaviMessages message=items.get(viewholder.getAdapterPosition());
                    shareIntent.putExtra(Intent.EXTRA_TEXT,message.getStatus());
                    context.startActivity(Intent.createChooser(shareIntent,"शायरी"));
                    setAnalyticsEventTrack("sharebutton", message.getName());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The framework's i is the row's current index in items.
        final RaviMessages selectedItem = items.get(i);
        // The shown text drops the first short link, while the stored status gets the second one,
        // so later copy and share use the replaced link; a rebind drops that second link too.
        String status=selectedItem.getStatus().replace("http://bit.ly/1WEy1S7","http://bit.ly/29XXGpv");
        String shownText=selectedItem.getStatus().replace("http://bit.ly/1WEy1S7","").replace("http://bit.ly/29XXGpv","");
        viewHolder.mainText.setText(shownText);
        selectedItem.setStatus(status);
        // The timestamp string must hold epoch milliseconds, since parseLong throws on anything
        // else. With one-second resolution, a stamp 90,000 ms old shows as 1 minute ago.
        final CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(Long.parseLong(selectedItem.getTimeStamp()), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        // Name and relative time share one text view, on two lines.
        viewHolder.nameView.setText(selectedItem.getName() + "\n✍" + timeAgo);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        int result = 0;
        try{
            result =  items != null ? items.size() : 0;
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

  public List<RaviMessages> getItems() {
    return items;
  }

  /**
   * Replaces the reference and redraws every row. Main2Activity keeps the list it was last given
   * until the next card tap passes the new one.
   */
  public void swapItems(List<RaviMessages> items) {
    this.items = items;
    notifyDataSetChanged();
    Log.e("in", "notifyDataChanged swapItems notified");
  }
    public void setAnalyticsEventTrack(String buttonName,String message){

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(buttonName)
                .setAction(message)
                .build());

    }
    /**
     * Sets the screen name (Detailed becomes screenDetailed) and then sends a screen view hit
     * under that name.
     */
    public void setAnalyticsScreenName(String title){
        mTracker.setScreenName("screen"+ title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
