/*
 * Binds PageEntity items to item_page rows. onCreateViewHolder inflates a row and caches its
 * image, text and five buttons, and onBindViewHolder fills them from the entity at that position.
 * Each bind also sends every button tap to the PageAdapterOnClick given at construction, with that
 * entity, the row's current position and the button's id.
 */
package com.example.mpemods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mpemods.PageEntity;
import com.example.mpemods.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the entries of one page. setList only swaps the list; the caller notifies the change.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ViewHolder> {

    /**
     * These are the row's button view ids, in the same order as PageEntity's button indexes 0..4.
     * Its length sets how many buttons are cached and bound.
     */
    private static final int[] BUTTON_IDS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};

    private final Context context;
    private final PageAdapterOnClick onClick;
    /**
     * Starts empty so getItemCount returns 0 before setList is called. setList must not be given
     * null, because getItemCount calls size on the list.
     */
    private List<PageEntity> list = new ArrayList<>();

    public PageAdapter(Context context, PageAdapterOnClick onClick) {
        this.context = context;
        this.onClick = onClick;
    }

    public void setList(List<PageEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PageEntity entity = list.get(position);
        // An entity with no drawable hides the image view, so a text-only row leaves no empty
        // space.
        holder.ivImage.setVisibility(entity.getImage() == null ? View.GONE : View.VISIBLE);
        holder.ivImage.setImageDrawable(entity.getImage());
        holder.tvText.setText(entity.getText());
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = holder.buttons[i];
            String text = entity.getButtonText(i);
            int id = entity.getButtonId(i);
            // An empty button text hides the button. Every button text must be non-null, because
            // isEmpty is called on it.
            button.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            button.setText(text);
            // Holders are reused, so the listener is set again on every bind. The position is read
            // at tap time rather than bind time, so it follows later moves and is
            // RecyclerView.NO_POSITION once the row has been removed.
            button.setOnClickListener(v -> onClick.onClick(entity, holder.getAdapterPosition(), id));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvText;
        final Button[] buttons = new Button[BUTTON_IDS.length];

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvText = itemView.findViewById(R.id.tvText);
            for (int i = 0; i < BUTTON_IDS.length; i++) {
                buttons[i] = itemView.findViewById(BUTTON_IDS[i]);
            }
        }
    }
}
