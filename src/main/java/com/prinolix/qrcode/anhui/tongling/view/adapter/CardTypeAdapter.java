/*
 * Shows a selectable list of card types where exactly one row carries a visible check mark. The
 * constructor treats the first entry as the current selection. Each bound row shows its mark from
 * the "1"/"0" checked flag and gets a click listener. A click on an unchecked row moves the flag
 * from the previous selection to that row, records it as current, and redraws every row.
 */
package com.prinolix.qrcode.anhui.tongling.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolix.qrcode.anhui.tongling.R;
import com.prinolix.qrcode.anhui.tongling.toolbean.CardTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CardTypeAdapter extends RecyclerView.Adapter<CardTypeAdapter.CardTypeViewHolder> {

    /**
     * The list passed to the constructor replaces this empty default, so rows read and change the
     * caller's own beans.
     */
    private List<CardTypeBean> listData = new ArrayList<>();
    private CardTypeBean currentType;

    public CardTypeAdapter(List<CardTypeBean> listData) {
        // The list must be non-empty, because get(0) throws on an empty list. The first entry
        // becomes the current type even if its flag is not "1".
        currentType = listData.get(0);
        this.listData = listData;
    }

    public CardTypeBean getCurrentType() {
        return currentType;
    }

    @Override
    public CardTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_type, parent, false);
        return new CardTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardTypeViewHolder holder, int position) {
        final CardTypeBean cardTypeBean = listData.get(position);
        if (cardTypeBean.getCardChecked().equals("1")) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space in the layout, so the type names stay aligned
            // whether or not a row is checked.
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }
        holder.tvType.setText(cardTypeBean.getCardTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already checked does nothing, so the same bean is never
                // cleared and set again.
                if (!cardTypeBean.getCardChecked().equals("1")) {
                    currentType.setCardChecked("0");
                    cardTypeBean.setCardChecked("1");
                    currentType = cardTypeBean;
                    // Every row is rebound so that both the old and the new selection redraw their
                    // marks.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class CardTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCheck;
        TextView tvType;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvType = itemView.findViewById(R.id.tv_card_type);
        }
    }
}
