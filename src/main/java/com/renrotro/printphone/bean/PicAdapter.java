/*
 * Shows up to 8 pictures from an ImagePath list, plus a trailing add-photo cell while fewer than 8
 * exist. Tapping a cell passes its tagged position to the registered listener. Tapping a delete
 * icon asks the server to remove that image and drops it from the list at once. The list passed in
 * is kept and changed in place, so the caller sees removals.
 */
package com.renrotro.printphone.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> implements View.OnClickListener {
    private BaseActivity activity;
    private List<ImagePath> list;
    private OnItemClickListener mOnItemClickListener = null;

    public PicAdapter(BaseActivity activity, List<ImagePath> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public PicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_albumupdate, parent, false);
        view.setOnClickListener(this);
        return new PicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicAdapter.ViewHolder holder, final int position) {
        // Tags must be refreshed on every bind because holders are reused; onClick and the delete
        // handler read the position back from them.
        holder.itemView.setTag(position);
        // Resets the image and delete icon first, so a reused holder does not keep a picture or
        // hidden icon from its last position.
        holder.imgAlbum.setImageResource(R.mipmap.addphoto);
        holder.imgDelet.setVisibility(View.VISIBLE);
        if (position < list.size() || position > 8) {
            // An empty path leaves the add-photo placeholder set above in place.
            if (!list.get(position).getPath().isEmpty()) {
                Glide.with(activity).load(list.get(position).getPath()).into(holder.imgAlbum);
            }
        } else {
            // This is the add cell: with 3 pictures the count is 4, and position 3 lands here with
            // no delete icon.
            holder.imgDelet.setVisibility(View.INVISIBLE);
            holder.imgAlbum.setImageResource(R.mipmap.addphoto);
        }

        holder.imgDelet.setTag(position);
        holder.imgDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request runs on a new thread with callbacks on the main thread; every
                // callback is empty, so its result and errors are not acted on.
                HttpMethods.getInstance().getHttpApi().removeimg(App.getInstance().getCurrentUser().getShop_id(), list.get((Integer) v.getTag()).getGoodsid(), list.get((Integer) v.getTag()).getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                // Removes the image locally without waiting for the reply; notifyDataSetChanged
                // rebinds every cell so the tags match the shifted positions.
                list.remove(((Integer) v.getTag()).intValue());
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Fewer than 8 pictures give one extra cell for adding; 8 or more give exactly 8, so
        // pictures past the eighth are not shown and no add cell appears.
        if (list.size() < 8) {
            return list.size() + 1;
        } else if (list.size() >= 8) {
            return 8;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        // Without a listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAlbum;
        ImageView imgDelet;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAlbum = (ImageView) itemView.findViewById(R.id.img_album);
            imgDelet = (ImageView) itemView.findViewById(R.id.img_delet);
        }
    }

    /**
     * position can equal the list size, which is the add cell rather than a picture.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
