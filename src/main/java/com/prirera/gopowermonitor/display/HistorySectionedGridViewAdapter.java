package com.prirera.gopowermonitor.display;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a grid adapter and inserts section header rows before given positions of it. Headers
 * span every column of the RecyclerView's GridLayoutManager; all other rows come from the base
 * adapter. Positions are mapped both ways: sectioned = base + headers placed before it.
 */
public class HistorySectionedGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Sections keyed by their position in this adapter.
     */
    private final SparseArray<Section> mSections = new SparseArray<Section>();

    public HistorySectionedGridViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                           RecyclerView recyclerView, RecyclerView.Adapter baseAdapter)
    {
        this.mContext = context;
        this.mSectionResourceId = sectionResourceId;
        this.mTextResourceId = textResourceId;
        this.mBaseAdapter = baseAdapter;

        // Base changes are passed on with their positions moved past the headers. Inserts and
        // removals shift every later row, so the whole list is redrawn.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                for (int i = positionStart; i < positionStart + itemCount; i++)
                {
                    notifyItemChanged(positionToSectionedPosition(i));
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                notifyDataSetChanged();
            }
        });

        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * A header shown before the base adapter's row at firstPosition.
     */
    public static class Section
    {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title)
        {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder
    {
        final TextView title;

        SectionViewHolder(View view, int textResourceId)
        {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    /**
     * Replaces the sections. They are placed in firstPosition order, each one moving the later
     * rows down by one.
     */
    public void setSections(Section[] sections)
    {
        mSections.clear();

        Arrays.sort(sections, new Comparator<Section>()
        {
            @Override
            public int compare(Section o, Section o1)
            {
                return Integer.compare(o.firstPosition, o1.firstPosition);
            }
        });

        int offset = 0;
        for (Section section : sections)
        {
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    public int positionToSectionedPosition(int position)
    {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++)
        {
            if (mSections.valueAt(i).firstPosition > position)
            {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * Returns RecyclerView.NO_POSITION for a header row.
     */
    public int sectionedPositionToPosition(int sectionedPosition)
    {
        if (isSectionHeaderPosition(sectionedPosition))
        {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++)
        {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition)
            {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position)
    {
        return mSections.get(position) != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == SECTION_TYPE)
        {
            final View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Base view types are stored one higher so they never clash with SECTION_TYPE.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (isSectionHeaderPosition(position))
        {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        }
        else
        {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount()
    {
        return mBaseAdapter.getItemCount() + mSections.size();
    }
}
