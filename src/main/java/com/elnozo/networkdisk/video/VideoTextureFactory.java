/*
 * Creates the Flutter platform view that hosts the native video player, handing each new view the
 * activity and messenger stored at construction.
 */
package com.elnozo.networkdisk.video;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * 实现[PlatformViewFactory]的类是一个工厂类，用于创建[PlatformView]的实例。
 */
public class VideoTextureFactory extends PlatformViewFactory
{

    /**Messenger用于[BasicMessageChannel]和[MethodChannel]的通讯*/
    @NonNull
    private BinaryMessenger messenger;

    private MainActivity mainActivity;

    public VideoTextureFactory(@NonNull BinaryMessenger messenger,MainActivity mainActivity) {
        // The standard codec decodes the creation parameters that Dart sends, and they arrive in
        // create as args.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.mainActivity = mainActivity;
    }

    /**
     * @param context - PlatformView被内嵌到的上下文。
     * @param viewId - PlatformView的唯一的标识ID
     * @param args - 传递过来的参数
     */
    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        // The context and viewId are not used: the view is built from the stored activity, and
        // VideoTextureView casts args to a map.
        return new VideoTextureView(mainActivity,args,messenger);
    }
}
