/*
 * Shows up to eight image tiles, backed by a list of ImagePath entries, plus a trailing add-photo
 * tile while fewer than eight images exist. getItemCount sets the row count, and onBindViewHolder
 * treats any position past the list's end as that tile. Each row stores its position as a view
 * tag, which onClick passes to the registered listener. The delete icon uses its own tag to pick
 * the entry to remove on the server and in the list.
 */
package com.renrotro.printphone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.bean.ImagePath;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> implements View.OnClickListener {


    private BaseActivity activity;

    /**
     * Shared with the caller, so deletions made here change the caller's list as well.
     */
    private List<ImagePath> list;


    public PicAdapter(BaseActivity activity, List<ImagePath> list) {
        this.activity = activity;
        this.list = list;
    }


    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_albumupdate, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // Reset first so a recycled holder does not keep the image or hidden delete icon of its
        // previous position.
        holder.imgAlbum.setImageResource(R.drawable.addphoto);
        holder.imgDelet.setVisibility(View.VISIBLE);
        // With 3 images, position 3 is the add tile: its delete icon is hidden and the add-photo
        // icon stays.
        if (position >= list.size() && position <= 8) {
            holder.imgDelet.setVisibility(View.INVISIBLE);
            holder.imgAlbum.setImageResource(R.drawable.addphoto);
        } else {
            if (!list.get(position).getPath().isEmpty()) {
                Glide.with(activity).load(list.get(position).getPath()).into(holder.imgAlbum);
            }
        }
        holder.imgDelet.setTag(position);
        holder.imgDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the shop id of the current user with the entry's goods id and image id;
                // the reply is not inspected.
                HttpMethods.getInstance().getHttpApi().removeimg(App.getInstance().getCurrentUser().getShop_id(), list.get((int) v.getTag()).getGoodsid(), list.get((int) v.getTag()).getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResponseBody value) {


                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // The local removal happens at once, without waiting for the reply, and a full
                // redraw renumbers every row's tag.
                list.remove(((int) v.getTag()));
                notifyDataSetChanged();
            }
        });
    }

    //总数加上最后一个添加图片
    @Override
    public int getItemCount() {

        // For example, 5 images give 6 rows, the last being the add tile; from 8 images on the
        // count stays 8 and no add tile is shown.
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


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAlbum, imgDelet;


        public ViewHolder(View view) {
            super(view);
            imgAlbum = (ImageView) view.findViewById(R.id.img_album);
            imgDelet = (ImageView) view.findViewById(R.id.img_delet);

        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
