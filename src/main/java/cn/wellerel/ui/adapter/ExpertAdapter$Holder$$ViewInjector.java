/*
 * Binds the six views of an expert-comment row holder (delete and modify buttons, circular avatar,
 * time, content and name) through required-view lookups on a ButterKnife finder, which throws when
 * an id is missing. reset sets each field back to null. ExpertAdapter reads these fields only
 * after its Holder constructor has run inject.
 */
package cn.wellerel.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.wellerel.R;
import cn.wellerel.ui.widget.CircularImageView;

public class ExpertAdapter$Holder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final cn.wellerel.ui.adapter.ExpertAdapter.Holder target, Object source) {
        target.delete = (TextView) finder.findRequiredView(source, R.id.comment_delete, "field 'delete'");
        target.bgPic = (CircularImageView) finder.findRequiredView(source, R.id.e_pic, "field 'bgPic'");
        target.time = (TextView) finder.findRequiredView(source, R.id.create_time_tv, "field 'time'");
        target.content = (TextView) finder.findRequiredView(source, R.id.e_content, "field 'content'");
        target.motify = (TextView) finder.findRequiredView(source, R.id.comment_motify, "field 'motify'");
        target.name = (TextView) finder.findRequiredView(source, R.id.e_name, "field 'name'");
    }

    public static void reset(cn.wellerel.ui.adapter.ExpertAdapter.Holder target) {
        target.delete = null;
        target.bgPic = null;
        target.time = null;
        target.content = null;
        target.motify = null;
        target.name = null;
    }
}
