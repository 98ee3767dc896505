/*
 * Converts between transport MessageFrame objects and typed BaseMessage objects. Decoding picks a
 * message class from the frame type, fills it from the frame data, and then filters by frame mode,
 * subtype and, where required, the JSON extra checked by isValidResult. Encoding goes the other
 * way and wraps a single message, or each message of an array, in a new frame. decodeCommand
 * repeats the decode filter as a static helper that returns the message typed as a Job.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.b.a.logging.PushLogger;
import com.igexin.uri.codec.Releasable;
import com.igexin.base.core.scheduler.job.Job;
import com.igexin.push.message.AckMessage;
import com.igexin.push.message.BaseMessage;
import com.igexin.push.transport.message.ControlMessage;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.message.ServerHelloMessage;
import com.igexin.push.transport.message.MessageFrame;
import com.igexin.push.message.NoticeMessage;
import com.igexin.push.message.SessionMessage;
import com.igexin.push.message.StatusMessage;

import org.json.JSONObject;

public final class CommandCodec extends Releasable
{
    private static final String JSON_KEY = "";
    
    /**
     * The byte 0 and the attached Releasable are passed on to the superclass as given, and this
     * class keeps no other instance state.
     */
    public CommandCodec(final String name, final Releasable releasable) {
        super(name, (byte) 0);
        this.attach(releasable);
    }
    
    // Only type 26 frames can pass: their JSON extra must hold the expected value under the key.
    private static boolean isValidResult(final MessageFrame messageFrame, final BaseMessage baseMessage) {
        final String key = StringDecryptor._se_v1("").intern();
        if (messageFrame.type != 26) {
            return false;
        }
        final NoticeMessage noticeMessage = (NoticeMessage)baseMessage;
        // A notice with no extra fails at once and never reaches the JSON parsing.
        if (noticeMessage.hasExtra() && noticeMessage.extra != null) {
            try {
                // The extra is cast to String before parsing. Malformed JSON or a failed cast
                // throws, and the catch below turns that into a debug log and a false result.
                final JSONObject object = new JSONObject((String)noticeMessage.extra);
                if (object.has(key)) {
                    final String value = object.getString(key);
                    // The match is an exact, case-sensitive equals against a second
                    // StringDecryptor value.
                    if (value != null && value.equals(StringDecryptor._se_v1("").intern())) {
                        return true;
                    }
                }
            }
            catch (Exception e) {
                PushLogger.debug(new StringBuilder(StringDecryptor._se_v1("").intern()).append(e.toString()).toString());
            }
        }
        return false;
    }
    
    /**
     * Applies the same filter as decode, case by case, but returns the chosen message through the
     * Job type. Null input gives null.
     */
    private static Job decodeCommand(final Object input) {
        if (input == null) {
            return null;
        }
        final MessageFrame messageFrame = (MessageFrame)input;
        BaseMessage baseMessage = null;
        // An unknown frame type leaves baseMessage null, so the mode check below drops the frame.
        switch (messageFrame.type) {
            case HeartbeatMessage.TYPE:
                baseMessage = new HeartbeatMessage();
                break;
                
            case SessionMessage.TYPE:
                baseMessage = new SessionMessage();
                break;
                
            case AckMessage.TYPE:
                baseMessage = new AckMessage();
                break;
                
            case NoticeMessage.TYPE:
                baseMessage = new NoticeMessage();
                break;
                
            case ControlMessage.TYPE:
                baseMessage = new ControlMessage();
                break;
                
            case ServerHelloMessage.TYPE:
                baseMessage = new ServerHelloMessage();
                break;
                
            case StatusMessage.TYPE:
                baseMessage = new StatusMessage();
                break;
        }
        // Only modes 1 and 7 are decoded. Any other mode returns null without reading the frame
        // data.
        if ((messageFrame.mode == 1 || messageFrame.mode == 7) && baseMessage != null) {
            baseMessage.decode(messageFrame.data);
            // Mode 7 lets through every subtype except 32, which must also pass isValidResult. For
            // example, mode 7 with subtype 5 returns the message unchecked.
            if (messageFrame.mode == 7) {
                if (messageFrame.subtype == 32 && !isValidResult(messageFrame, baseMessage)) {
                    baseMessage = null;
                }
                return baseMessage;
            }
            // Mode 1 frames always need isValidResult, so a mode 1 frame of any type other than 26
            // is dropped.
            if (isValidResult(messageFrame, baseMessage)) {
                return baseMessage;
            }
        }
        return null;
    }
    
    @Override
    public final Object decode(final Object input) {
        if (input != null) {
            BaseMessage baseMessage = null;
            final MessageFrame messageFrame = (MessageFrame)input;
            switch (messageFrame.type) {
                case HeartbeatMessage.TYPE:
                    baseMessage = new HeartbeatMessage();
                    break;
                case SessionMessage.TYPE:
                    baseMessage = new SessionMessage();
                    break;
                case AckMessage.TYPE:
                    baseMessage = new AckMessage();
                    break;
                case NoticeMessage.TYPE:
                    baseMessage = new NoticeMessage();
                    break;
                case ControlMessage.TYPE:
                    baseMessage = new ControlMessage();
                    break;
                case ServerHelloMessage.TYPE:
                    baseMessage = new ServerHelloMessage();
                    break;
                case StatusMessage.TYPE:
                    baseMessage = new StatusMessage();
                    break;
            }
            if ((messageFrame.mode == 1 || messageFrame.mode == 7) && baseMessage != null) {
                baseMessage.decode(messageFrame.data);
                if (messageFrame.mode == 7) {
                    // This amounts to subtype != 32 || isValidResult. A mode 7 frame that fails it
                    // falls through to the final null.
                    if ((messageFrame.subtype != 32 || isValidResult(messageFrame, baseMessage)) ? true : false) {
                        return baseMessage;
                    }
                }
                else if (isValidResult(messageFrame, baseMessage)) {
                    return baseMessage;
                }
            }
        }
        return null;
    }
    
    @Override
    public final Object encode(final Object input) {
        // A single message becomes one frame carrying its type, encoded payload, status and flags.
        if (input instanceof BaseMessage) {
            final BaseMessage baseMessage = (BaseMessage)input;
            final MessageFrame messageFrame = new MessageFrame();
            // The message type is narrowed to a byte, so only its low 8 bits reach the frame.
            messageFrame.type = (byte)baseMessage.type;
            messageFrame.setPayload(baseMessage.encode());
            messageFrame.status = baseMessage.status;
            messageFrame.flags = baseMessage.flags;
            return messageFrame;
        }
        // For arrays, each frame gets only type and payload, and status and flags keep the
        // MessageFrame defaults. An empty array yields an empty frame array.
        if (input instanceof BaseMessage[]) {
            final BaseMessage[] messages = (BaseMessage[])input;
            final MessageFrame[] frames = new MessageFrame[messages.length];
            for (int i = 0; i < messages.length; ++i) {
                frames[i] = new MessageFrame();
                frames[i].type = (byte)messages[i].type;
                frames[i].setPayload(messages[i].encode());
            }
            return frames;
        }
        // Any other input, including null, encodes to null.
        return null;
    }
}
