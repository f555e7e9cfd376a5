/*
 * Feeds a RecyclerView from the list of steps. Each cell is numbered by its position over
 * processCount, a count passed in by the caller rather than the list size. Cells are plain
 * TextViews, and the listener is read when a cell is tapped.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvazo.base.product.domain.ProductDetail.ProcessesEntity;

import java.util.List;

/**
 * The steps of a service, one cell each ("1/5 name (time)"); a tap reports the step's position
 * (the widget opens the step gallery there).
 */
public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnProcessClickListener {
        void onClick(int position);
    }

    private final Context mContext;
    private final List<ProcessesEntity> mProcesses;
    /**
     * The denominator shown in each cell. It is never compared with the list size.
     */
    private final int mProcessCount;
    private OnProcessClickListener mListener;

    public ProcessAdapter(Context context, List<ProcessesEntity> processes, int processCount) {
        mContext = context;
        mProcesses = processes;
        mProcessCount = processCount;
    }

    public void setOnProcessClickListener(OnProcessClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ProcessesEntity step = mProcesses.get(position);
        ((TextView) holder.itemView).setText((position + 1) + "/" + mProcessCount + " " + step.processName + " (" + step.processTime + ")");
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Reads the holder's position at tap time, not at bind time. RecyclerView returns
                // NO_POSITION (-1) while the item is being removed.
                mListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProcesses == null ? 0 : mProcesses.size();
    }
}
