/*
 * Shows an ordered list of image file paths as numbered thumbnails and lets the user reorder them
 * by dragging. A long press hands the holder to the drag listener, which drives onItemMove for
 * each step and onDragClosed when the gesture ends. onItemMove edits the shared list in place and
 * animates the move, and onDragClosed rebinds every row so the numbers match the new order. A tap
 * reports the bound position to the edit callback.
 */
package com.syrarex.heart.music.video.status.maker.Adepter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrarex.heart.music.video.status.maker.R;
import com.syrarex.heart.music.video.status.maker.helper.ItemTouchHelperAdapter;
import com.syrarex.heart.music.video.status.maker.helper.ItemTouchHelperViewHolder;
import com.syrarex.heart.music.video.status.maker.helper.OnStartDragListener;

import java.io.File;
import java.util.ArrayList;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Set when a drag step actually moved an item; onDragClosed reads it to decide whether a full
     * rebind is needed to renumber the rows.
     */
    Boolean setchangeValue = false;

    /**
     * The list passed in is held by reference, so reorders and dismissals here also change the
     * caller's list, and getmItems returns that same list.
     */
    private ArrayList<String> mItems;
    private final OnStartDragListener mDragStartListener;
    private OnClickImageEdit onClickImageEdit;

    private Activity mContext;

    public RecyclerListAdapter(Activity context, OnStartDragListener dragLlistener, ArrayList<String> items, RecyclerListAdapter.OnClickImageEdit editClick) {
        mDragStartListener = dragLlistener;
        mItems = items;
        mContext = context;
        onClickImageEdit = editClick;
    }

    public ArrayList<String> getmItems() {
        return mItems;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_edit_swap, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(item);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Both the disk cache and the memory cache are skipped, so every bind decodes the file
        // from its path again instead of showing an earlier cached bitmap.
        Glide.with(mContext)
                .load(new File(mItems.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(holder.thumbnail);
        // Labels are 1-based: position 0 shows "1".
        holder.number.setText("" + (position + 1));


        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onStartDrag(holder);
                return true;
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImageEdit.onClickImageEdit(position);
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the path from the shared list and animates only that row; rows after it keep
        // their old number labels until they are rebound.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        if (fromPosition == toPosition) {
            setchangeValue = false;
        } else {
            // Moving up is done as an insert then a remove. Example [A,B,C,D], from 3 to 1:
            // inserting D at 1 gives [A,D,B,C,D], and the old D has shifted to index 4, hence
            // fromPosition + 1.
            if (fromPosition > toPosition) {
                String item = mItems.get(fromPosition);
                mItems.add(toPosition, item);
                mItems.remove(fromPosition + 1);
            } else {
                // Moving down inserts after the target, then removes the original, which is still
                // at fromPosition: [A,B,C,D], from 0 to 2 gives [A,B,C,A,D], then [B,C,A,D].
                String item = mItems.get(fromPosition);
                mItems.add(toPosition + 1, item);
                mItems.remove(fromPosition);
            }
            // notifyItemMoved only animates the moved row, so the number labels still show the old
            // positions until onDragClosed rebinds.
            notifyItemMoved(fromPosition, toPosition);
            setchangeValue = true;
        }
        return true;
    }

    @Override
    public void onDragClosed() {
        // A drag that ended without any real move skips the full rebind.
        if (setchangeValue) {
            //update image number
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnClickImageEdit {
        public void onClickImageEdit(int pos);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {


        ImageView thumbnail;
        TextView number;

        ItemViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            number = itemView.findViewById(R.id.number);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }

}
