/*
 * Builds the Netty pipeline for each new chat channel. It puts an idle-state detector first, then
 * a delimiter-based frame decoder, then a fresh ChatNettyHandler. It stores that handler on the
 * NettyClient, so onConnected configures the handler of the current channel.
 */
package com.norbetec.capi.activity.chat.netty;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.UnsupportedEncodingException;

import app.chat.ChatNettyHandler;

class PipelineInitializer extends ChannelInitializer {
NettyClient client;

    PipelineInitializer(NettyClient client) {
        this.client=client;
    }

    @Override
    public void initChannel(Channel channel) throws UnsupportedEncodingException {
        initPipeline((SocketChannel) channel);
    }

    public void initPipeline(final SocketChannel ch) throws UnsupportedEncodingException {
        // After a reconnect, getMessageHandler returns this new handler, not the one from the old
        // channel.
        client.messageHandler =   new ChatNettyHandler();
        ChatNettyHandler handler = client.messageHandler;
        // Fires an all-idle event after 30 seconds with no reads or writes; the handler added
        // later in the pipeline receives it.
        ch.pipeline().addLast(new IdleStateHandler(0, 0, 30));
        // Splits input on the handler's delimiter encoded in gb2312, and strips the delimiter from
        // each frame by default. More than 1024 bytes without a delimiter raises a
        // TooLongFrameException.
        ch.pipeline().addLast(new DelimiterBasedFrameDecoder(1024, Unpooled.copiedBuffer(ChatNettyHandler.delimiter.getBytes("gb2312"))));
        ch.pipeline().addLast(handler);

    }
}
