/*
 * RecyclerView adapter that shows each SubjectDto as a row with a remote logo, a name and an
 * action button. The logo URL is the image_link_url string resource followed by the item's
 * classLogoString, and Picasso fetches it. isAppInstall decides whether the button reads open or
 * install. Taps on the button and on the whole row both go to the shared OnClickCallback, tagged
 * with the row position and item or item_view.
 */
package com.it.rtovehicleinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.rtovehicleinfo.R;
import com.it.rtovehicleinfo.dto.SubjectDto;
import com.it.rtovehicleinfo.utils.AppConstants;
import com.it.rtovehicleinfo.utils.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {



    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;


    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, every row comes from list_item_suggestion.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_suggestion, parent, false);
        return new ViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {
            // The URL is plain concatenation: a base ending in / and the logo string logo.png give
            // base/logo.png.
            Picasso.with(context).load(context.getResources().getString(R.string.image_link_url) + subjectDto.getClassLogoString()).into(holder.ivClass);
            if (subjectDto.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                // The drawable is cleared explicitly because a reused holder may still show the
                // download icon from an install row.
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                // Horizontal padding is 10 instead of 20 here, which leaves room for the left-hand
                // download icon.
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }


            holder.tvClassName.setText(subjectDto.getClassName());
        }
        // Listeners are replaced on every bind so that a recycled holder reports its current
        // position, not the one from an earlier bind.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout rlData, rlBottom;
        TextView tvButton, tvClassName,tvTitle, tvBottom, tvMedium, tvMoreApps;
        ImageView ivClass;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = (RelativeLayout) itemView.findViewById(R.id.rl_data);
            tvButton = (TextView) itemView.findViewById(R.id.tv_button);
            tvClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            ivClass = (ImageView) itemView.findViewById(R.id.iv_class);
        }
    }
}
