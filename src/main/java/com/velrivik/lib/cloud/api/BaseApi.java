/*
 * Sends device commands and HTTP requests on behalf of its subclasses, and keeps a map of every
 * command it sends so the command can be cancelled later. Each send method builds a Command with a
 * code, a JSON body, command type 0 and a request config, either local-only with a target address
 * or remote-only. It records the command in the map and then hands it to the command manager from
 * CommandFactory. removeCommand drops a command from the map and from the manager's send, wait and
 * suspend stores. The HTTP helpers set a JSON content type and pass the request to the
 * HttpRequestManager singleton.
 */
package com.velrivik.lib.cloud.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.impl.Command;
import com.velrivik.lib.cloud.command.send.impl.RequestConfig;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.httplib.manager.HttpRequestManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * api基础类
 */
public abstract class BaseApi {

    /**
     * Commands sent through this API, keyed by serial. A second command with the same serial
     * replaces the earlier entry.
     */
    @SuppressLint("UseSparseArrays")
    private Map<String, ICommand> mCommandMap = new HashMap<>();
    /**
     * Used only by doJsonPost, to turn the request parameters into a JSON body.
     */
    private Gson mGson = new Gson();

    /**
     * 初始化操作
     *
     * @param context Application上下文对象
     */
    public abstract void init(Context context);

    /**
     * 释放操作
     */
    public abstract void release();

    /**
     * 添加指令到记录中
     */
    ICommand addCommand(ICommand command) {
        // Returns the same command so a caller can register it and keep using it in one
        // expression.
        mCommandMap.put(command.getSerial(), command);
        return command;
    }

    /**
     * 设置取消某条指令
     *
     * @param command 需要取消的指令
     */
    public void removeCommand(ICommand command) {
        // The command is dropped from all three manager stores because this method cannot know
        // whether it is still queued, awaiting a reply or suspended.
        mCommandMap.remove(command.getSerial());
        CommandFactory.getCommandManager().removeSendCommand(command.getSerial());
        CommandFactory.getCommandManager().removeWaitCommand(command.getSerial());
        CommandFactory.getCommandManager().removeSuspendCommand(command.getSerial());
    }

    /**
     * 设置取消所有tag为某值的指令
     *
     * @param tag 需要取消的指令的tag
     */
    public void removeCommand(String tag) {
        // A null tag cancels nothing. Commands whose tag is null never match a non-null tag,
        // because equals is called on the argument.
        if (null != tag) {
            // The explicit iterator lets entries be removed while the map is being walked. Calling
            // remove on the map inside the loop would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, ICommand>> iterator = mCommandMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ICommand command = iterator.next().getValue();
                if (tag.equals(command.getTag())) {
                    iterator.remove();
                    CommandFactory.getCommandManager().removeSendCommand(command.getSerial());
                    CommandFactory.getCommandManager().removeWaitCommand(command.getSerial());
                    CommandFactory.getCommandManager().removeSuspendCommand(command.getSerial());
                }
            }
        }
    }

    /**
     * 提交本地命令，带目标ip
     *
     * @param data          Map命令内容
     * @param cmd           命令码
     * @param targetIP      目标IP
     * @param targetPort    目标端口
     * @return 命令
     */
    public ICommand sendLocalCommand(Map<String, Object> data, int cmd, String targetIP, int targetPort) {
        // The Map overload differs from the JSONObject overload only in this step, which wraps the
        // map in a new JSONObject.
        JSONObject jsonObject = new JSONObject(data);
        ICommand command = new Command();
        command.setCmd(cmd);
        command.setJsonObject(jsonObject);
        command.setCmdType(0);
        // The address set in the next two lines goes onto the config that getOnlyLocalConfig
        // returns.
        command.setRequestConfig(RequestConfig.getOnlyLocalConfig());
        command.getRequestConfig().setServerIp(targetIP);
        command.getRequestConfig().setServerPort(targetPort);
        // 命令码13使用更长的超时时间
        if (13 == cmd) {
            // Only command code 13 gets the 50000 timeout. Every other code keeps the timeout of
            // the local config, and the cloud send methods never apply this override.
            command.getRequestConfig().setTimeoutTime(50000);
        }
        // The command is registered before it is submitted, so removeCommand can find it once the
        // manager holds it.
        addCommand(command);
        CommandFactory.getCommandManager().submitCommand(command);
        return command;
    }

    /**
     * 提交本地命令，带目标ip
     *
     * @param data       JSONObject命令内容
     * @param cmd        命令码
     * @param targetIP   目标IP
     * @param targetPort 目标端口
     * @return 命令
     */
    public ICommand sendLocalCommand(JSONObject data, int cmd, String targetIP, int targetPort) {
        ICommand command = new Command();
        command.setCmd(cmd);
        // The caller's JSONObject is stored as the body without being copied.
        command.setJsonObject(data);
        command.setCmdType(0);
        command.setRequestConfig(RequestConfig.getOnlyLocalConfig());
        command.getRequestConfig().setServerIp(targetIP);
        command.getRequestConfig().setServerPort(targetPort);
        // 命令码13使用更长的超时时间
        if (13 == cmd) {
            command.getRequestConfig().setTimeoutTime(50000);
        }
        addCommand(command);
        CommandFactory.getCommandManager().submitCommand(command);
        return command;
    }

    /**
     * 发送命令到云端
     *
     * @param data JSONObject命令内容
     * @param cmd  命令码
     * @return 命令
     */
    public ICommand sendCommand(JSONObject data, int cmd) {
        ICommand command = new Command();
        command.setCmd(cmd);
        command.setJsonObject(data);
        command.setCmdType(0);
        // Cloud commands take the remote-only config unchanged, with no address and no timeout
        // override, whatever the code.
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        addCommand(command);
        CommandFactory.getCommandManager().submitCommand(command);
        return command;
    }

    /**
     * 发送命令到云端
     *
     * @param data Map命令内容
     * @param cmd  命令码
     * @return 命令
     */
    public ICommand sendCommand(Map<String, Object> data, int cmd) {
        JSONObject jsonObject = new JSONObject(data);
        ICommand command = new Command();
        command.setCmd(cmd);
        command.setJsonObject(jsonObject);
        command.setCmdType(0);
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        addCommand(command);
        CommandFactory.getCommandManager().submitCommand(command);
        return command;
    }

    /**
     * 提交Get请求到http服务器
     *
     * @param request http请求相关参数
     * @return 当前网络请求任务
     */
    public HttpTask doGet(HttpJsonRequest<Map<String, Object>> request) {
        // Adds the header to the caller's request object itself, then hands its parameter map to
        // the manager as it is.
        request.addHead("Content-Type", "application/json");
        return HttpRequestManager.instance().doGet(request.getHeads(), request.getUrl(),
                request.getParms(), true, request.getCallback());
    }

    /**
     * 提交Json Post请求到http服务器
     *
     * @param request http请求相关参数
     * @return 当前网络请求任务
     */
    public HttpTask doJsonPost(HttpJsonRequest request) {
        request.addHead("Content-Type", "application/json");
        // The parameters are serialized with Gson, whereas doGet passes the map itself.
        return HttpRequestManager.instance().doJsonPost(request.getHeads(), request.getUrl(),
                mGson.toJson(request.getParms()), true, request.getCallback());
    }
}
