/*
 * Binds professional profiles into rows showing avatar, name, sex icon, an organisation line, a
 * short address, a years line and a flow of tag labels. Several bean fields play the same role for
 * different kinds of profile, so each line takes the first non-null field in a fixed order. Row
 * clicks go through one shared listener, which maps the index stored as the row's tag back to the
 * item in the base class's list, unless canClick() returns false.
 */
package com.raven.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raven.find.R;
import com.raven.find.bean.LawyerBean;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LawyerAdapter extends RefreshAdapter<LawyerBean> {

    public LawyerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lawyer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if (h instanceof Vh) {
            ((Vh) h).setData(mList.get(position), position);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        private ImageView avatar, imgSex;
        private TextView tvName, tvCompany, tvAddress, tvYears;
        private TagFlowLayout rvField;

        public Vh(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            imgSex = (ImageView) view.findViewById(R.id.img_sex);
            tvCompany = (TextView) view.findViewById(R.id.tv_company);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvYears = (TextView) view.findViewById(R.id.tv_years);
            rvField = (TagFlowLayout) view.findViewById(R.id.character_hobby);
            view.setOnClickListener(mItemClickListener);
        }

        void setData(LawyerBean lawyerBean, int position) {
            itemView.setTag(position);
            ImgLoader.display(mContext, lawyerBean.getAvatar(), avatar);
            tvName.setText(lawyerBean.getName());
            // Sex is a string code: "1" picks the male icon and "2" the female one.
            if ("1".equals(lawyerBean.getSex())) {
                imgSex.setImageResource(R.mipmap.icon_sex_male_1);
            } else if ("2".equals(lawyerBean.getSex())) {
                imgSex.setImageResource(R.mipmap.icon_sex_female_1);
            }
            // Law firm wins over school, and school over introduction. If all three are null, the
            // text is not set here.
            if (lawyerBean.getLawfirm() != null) {
                tvCompany.setText(lawyerBean.getLawfirm());
            } else if (lawyerBean.getSchool() != null) {
                tvCompany.setText(lawyerBean.getSchool());
            } else if (lawyerBean.getIntroduce() != null) {
                tvCompany.setText(lawyerBean.getIntroduce());
            }
            // Keeps the second space-separated token when there is one, so "Guangdong Shenzhen
            // Futian" shows "Shenzhen". A single token is shown as is. The address must not be
            // null.
            String[] split = lawyerBean.getAddress().split(" ");
            if (split.length > 1) {
                tvAddress.setText(split[1]);
            } else {
                tvAddress.setText(split[0]);
            }

            // Visibility is reset first because the holder may be reused from a row that hid this
            // line.
            tvYears.setVisibility(View.VISIBLE);
            if (lawyerBean.getWorktime() != null) {
                tvYears.setText(lawyerBean.getWorktime());
            } else if (lawyerBean.getTeacheryears() != null) {
                tvYears.setText(lawyerBean.getTeacheryears());
            } else if (lawyerBean.getDoctorsyears() != null) {
                tvYears.setText(lawyerBean.getDoctorsyears());
            } else if (lawyerBean.getHouseyears() != null) {
                tvYears.setText(lawyerBean.getHouseyears());
            } else {
                // INVISIBLE rather than GONE keeps the line's space in the layout.
                tvYears.setVisibility(View.INVISIBLE);
            }

            List<String> filed = null;

            // The first non-null of expertise, specialist and project is split on commas into
            // tags, so "a,b,c" gives three tags.
            if (lawyerBean.getExpertise() != null) {
                filed = Arrays.asList(lawyerBean.getExpertise().split(","));
            } else if (lawyerBean.getSpecialist() != null) {
                filed = Arrays.asList(lawyerBean.getSpecialist().split(","));
            } else if (lawyerBean.getProject() != null) {
                filed = Arrays.asList(lawyerBean.getProject().split(","));
            } else if (lawyerBean.getGrade() != null) {
                // Arrays.asList is fixed-size, so this branch builds a growable list in order to
                // put the grade ahead of the subjects. subject must then be non-null.
                filed = new ArrayList<>();
                filed.add(lawyerBean.getGrade());
                filed.addAll(Arrays.asList(lawyerBean.getSubject().split(",")));
            }

            final LayoutInflater inflater = LayoutInflater.from(mContext);

            // A new TagAdapter is set on each bind, so the flow layout shows the current item's
            // tags, each inflated from view_text_2.
            rvField.setAdapter(new TagAdapter<String>(filed) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    final TextView view = (TextView) inflater.inflate(R.layout.view_text_2, rvField, false);
                    view.setText(s);
                    return view;
                }
            });
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object tag = v.getTag();
            if (tag != null) {
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };
}
