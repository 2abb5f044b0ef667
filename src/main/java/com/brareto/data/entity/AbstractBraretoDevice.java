package com.brareto.data.entity;

import android.text.TextUtils;
import android.util.Log;

import com.brareto.data.listeners.DeviceWorkStatuListener;
import com.velrivik.lib.cloud.entity.Attribute;
import com.velrivik.lib.cloud.entity.TBDevice;

import java.util.List;

/**
 * @description 设备抽象基类
 */
public abstract class AbstractBraretoDevice {

    /**
     * 各型号产品 ID
     */
    public static final String PID_GT110i ="1fded28a4bba4b6fbb8ee4595b8fb12f";
    public static final String PID_GTS1200i_C ="690e080460db4bb0b0c80eb81b313233";
    public static final String PID_GT110 = "db6fc691a99043df9fbf83e945d63567";
    public static final String PID_GT70 = "b634af1c1e3b4f84bc22ceb7042c8574";
    public static final String PID_GTS1200 = "10db8402d6c5463396ac5ccf8a6a7491";
    public static final String PID_GTS1900 = "6c40bce559c04e359b5688831242d73c";
    public static final String PID_GTS1450 = "fe4df467e9d44c99951bf663323c791d";
    public static final String PID_GT30i = "abc94461836511e9bd55005056b853d4";
    public static final String PID_GT50i = "abc79ccc836511e9bd55005056b853d4";
    public static final String PID_GT180 = "d3165949ddff4661beb79264811e0d14";
    public static final String PID_GT115i = "b09cb8c5fee847e7a3721a2dd9ff961c";
    public static final String PID_GT115i_C = "1d0775651d2042af817251417fb2a4a1";
    public static final String PID_GT55 = "d6a30ef0c4fe47f388ed9e59dbe025bc";





    public static final String STATU_HEALTHY = "0";  //设备健康
    /**
     * These are the values getWorkStatu produces. The raw status codes 1, 2 and 3 land on the same
     * numbers, and every other code becomes offline.
     */
    public static final int WORK_STATU_OFFLINE = 0;                //离线状态
    public static final int WORK_STATU_WORKING = 1;                //工作中
    public static final int WORK_STATU_STANDINGBY = 2;            //待机
    public static final int WORK_STATU_CHARGING = 3;              //充电
    /**
     * STATU_ERROR and STATU_RENT share the value 1 but apply to different fields.
     */
    public static final int STATU_ERROR = 1;   //设备硬件故障
    public static final int STATU_RENT = 1;   //设备租赁中

    /**
     * Returned by every getter here that a model does not override, and by getIntVal when a task
     * device lacks the point. A caller cannot tell it apart from a real value of -1.
     */
    public static final int DEFAULT_VALUE = -1;


    /**
     * Unlike the protected indices, these are constants, so changIndex cannot remap them.
     */
    public static final int POINT_INDEX_COMMUNICATION_VERSION = 59;  //通信版本(字符)
    public static final int POINT_INDEX_DRIVE_VERSION = 60;  //驱动版本(字符)
    public static final int POINT_INDEX_WIFI_CODE = 61;  //Wifi模块固件版本(字符)

    protected int workStatus;
    protected TBDevice mTBDevice;
    private TaskDevice taskDevice;
    private DeviceWorkStatuListener deviceWorkStatuListener;

    /**
     * changIndex runs before getWorkStatu so any remapped indices are in place before the first
     * read. No listener can be registered yet, so the first status is stored without being
     * reported. With a null device, workStatus stays at 0, which is offline.
     */
    public AbstractBraretoDevice(TBDevice tbDevice) {
        mTBDevice = tbDevice;
        changIndex();
        if(mTBDevice!=null){
            workStatus = getWorkStatu();
        }
    }


    /**
     * Instances built this way never get a TBDevice. String getters return an empty string, and
     * getWorkStatu and isRent must not be called because they read the TBDevice directly.
     * workStatus stays at 0, which is offline.
     */
    public AbstractBraretoDevice(TaskDevice taskDevice) {
        changIndex();
        this.taskDevice = taskDevice;
    }

    public void setDeviceWorkStatuListener(DeviceWorkStatuListener deviceWorkStatuListener) {
        this.deviceWorkStatuListener = deviceWorkStatuListener;
    }

    /**
     * Hook for subclasses to reassign the protected POINT_INDEX fields for their model. Both
     * constructors call it after this class's field initializers have run, so values reassigned
     * here stick. Subclass field initializers have not run yet, so an override must not rely on
     * the subclass's own fields. In the TaskDevice constructor it also runs before taskDevice is
     * assigned.
     */
    public void changIndex() {
    }


    /**
     * 租赁标志
     *
     * @return
     */
    public abstract int getRentFlag();


    //点位指定
    //0:总工作时长（字符）
    // 1:设备健康状态（错误码），用户接收后在 APPC 端映射错误信息   TYPE 1 健康状态
    // 2:设备信号强度
    // 3:电量              TYPE2   电量
    // 4:环境温度
    // 5:刷盘工作状态
    // 6:吸扫工作状态
    // 7:脱水电机状态
    // 8:Eco 模式状态
    // 9:清水桶空状态 （状态真 读的是这个）
    // 10:污水桶满状态 （状态真 读的是这个）
    protected int POINT_INDEX_TOTALWORKINGHOURS = 0;
    /**
     * These indices are instance fields, not constants, so a subclass's changIndex can move them
     * per model. Always read the index through the field.
     */
    protected int POINT_INDEX_HEALTHSTATUS = 1;
    protected int POINT_INDEX_SIGNAL = 2;
    protected int POINT_INDEX_ELECTRIC = 3;
    protected int POINT_INDEX_ENVIRONMENTALTEMPERATURE = 4;
    protected int POINT_INDEX_BRUSHWORK = 5;//刷盘工作状态
    protected int POINT_INDEX_SUCTIONWATER = 6;//吸扫工作状态
    protected int POINT_INDEX_DEWATERING = 7;//脱水电机状态 0关 1开
    protected int POINT_INDEX_ECO = 8;//Eco 模式状态
    protected int POINT_INDEX_CLEANWATERTANK = 9;//"清水桶状态 0缺水 1 有水"
    protected int POINT_INDEX_SLOPTANKFULL = 10;//"污水桶状态 0满水 1非满"

    /** data1
     * 电池模块            start
     **/

    /**
     * 11 总电压            TYPE:3
     */
    protected int POINT_INDEX_TOTALVOLTAGE = 11;
    /**
     * 12 充放电电流        TYPE:4
     * 正：放电      负：充电
     */
    protected int POINT_INDEX_ELECTRICITY = 12;
    /**
     * 13 剩余容量         TYPE:3
     */
    protected int POINT_INDEX_LEFTCAPACITY = 13;
    /**
     * 14 完全充电后容量    TYPE:5
     */
    protected int POINT_INDEX_FULLCAPACITY = 14;
    /**
     * 15 循环工作次数
     */
    protected int POINT_INDEX_CYCLECOUNT = 15;
    /**
     * 16 RSOC(解析时候除以100)
     */
    protected int POINT_INDEX_RSOC = 16;
    /**
     * 17 保护状态标志字      TYPE:5
     * 是否过压等信息
     */
    protected int POINT_INDEX_PROTECTEDSTATUSBYTE = 17;
    /**
     * 18 告警状态标志字        TYPE:5
     * 156bit 保留
     */
    protected int POINT_INDEX_WARNINGSTATUSBYTE = 18;
    /**
     * 19 状态标志字            TYPE:5
     * 01_04bit=0x8，充电 mos 器件工作 1_03bit=0x8 ，放电电 mos 器件工作 1_00=0x1，充电
     * 保护状态 1_01=01,放电保护状态
     */
    protected int POINT_INDEX_STATUSBYTE = 19;
    /**
     * 20. 电芯温度      TYPE:3
     */
    protected int POINT_INDEX_CELLTEMPERATURE = 20;
    /**
     * 21.功率板温度          TYPE:6
     */
    protected int POINT_INDEX_POWERPLATETEMPERATURE = 21;
    /**
     * 22.理论容量            TYPE:5
     */
    protected int POINT_INDEX_DESIGNCAPACITY = 22;
    /**
     * 23.设备状态 02_06-02_07：当前设备状态,0—关机、1—形成模式、2—工作模式、3—充电模式
     */
    protected int POINT_INDEX_DEVICESTATE = 23;
    /**
     * 24.租赁状态
     0-未租赁，1-租赁中，8-参数模式
     */
    protected int POINT_INDEX_RENTFLAG = 24;
    /**
     * 25.租赁开始时间
     */
    protected int POINT_INDEX_RENTSTARTTIME = 25;
    /**
     * 26.租赁结束时间
     */
    protected int POINT_INDEX_RENTENDTIME = 26;

    /**
     * 27 主刷电机过载
     */
    protected int POINT_INDEX_MAINMOTOROVERDRIVE = 27;
    /**
     * 28 主刷电机短路
     */
    protected int POINT_INDEX_MAINMOTORSHORT = 28;
    /**
     * 29 吸水电机过载
     */
    protected int POINT_INDEX_SUCTIONMOTOROVERDRIVE = 29;
    /**
     * 30 吸水电机短路
     */
    protected int POINT_INDEX_SUCTIONMOTORSHORT = 30;
    /**
     * 31 电磁阀过载
     */
    protected int POINT_INDEX_ELECTROMAGNETICOVERDRIVE = 31;
    /**
     * 32 电磁阀短路
     */
    protected int POINT_INDEX_ELECTROMAGNETICVALVESHORT = 32;
    /**
     * 33 主刷电机过热
     */
    protected int POINT_INDEX_MAINMOTOROVERTEMPERATURE = 33;
    /**
     * 34 吸水电机过热
     */
    protected int POINT_INDEX_SUCTIONMOTOROVERTEMPERATURE = 34;
    /**
     * 35 硬件故障
     */
    protected int POINT_INDEX_HARDWAREERROR = 35;

    /**
     * data4 S1200 部分
     */
    //增加点位 8 洗擦盘压力
    protected int POINT_INDEX_WASHINGBRUSHPRESSURE = 8;
    // 9 行走电机状态
    protected int POINT_INDEX_DRIVINGMOTORSTATU = 9;
    // 10 本 表 未 与 第 29 点 位 对 调 ，sv6001 用 与 己 对 调； 左 （ 右 ） 行 走 电 机 过 载 指 示 （0— 未 过 载 ；1— 过
    // 载 ） ；
    // 11 警 铃 状 态 ；0— 关 闭 ；1— 开 启
    // 12 夹 角 指 示 ；0：未 检 测 到 内 夹 角 ；1：表 示 检 测 到 有 内 夹 角
    protected int POINT_INDEX_EMERGENCY_STOP = 29;//0— 未 急 停 ；1— 急 停
    /**
     * This group and the ones below reuse numbers already used above, for example 29 here and 29
     * for the suction motor overload. Two fields with the same number are different points on
     * different models, so choose a field by model, never by its number.
     */
    protected int POINT_INDEX_SEATSWITCH_OFF = 30;//0— 已 坐 或 未 下 坐 ；1— 未 下 坐
    // 13
    //对调 sv6001
    // 一 ， 脱 水 电 机 状 态 ；0— 关 闭 脱 水 电 机 ；1— 开 启 脱 水 电 机
    protected int POINT_INDEX_MAINMOTOROPEN = 34;//0— 关 刷 电 机 ；1— 开 刷 电 机；
    //14 吸 尘 电 机 状 态 ；0— 关 闭 吸 尘 电 机 ；1— 开 启 吸 尘 电 机
    protected int POINT_INDEX_SUCTIONMOTOROPEN = 39;
    // 15
    // 以下故障无效，不需要解码，恒为 0
    // 16         行走驱动控制器是否短路，1 短路，0 未短路
    // 17         行走驱动左轮电机是否短路，1 短路，0 未短路
    // 18        行走驱动右轮电机是否短路，1 短路，0 未短路
    // 19       行走驱动控制器是否过压，1 过压，0 未过压
    protected int POINT_INDEX_DRIVINGMOTORSHORT = 40;
    // 20       行走驱动控制器是否欠压，1 欠压，0 未欠压
    protected int POINT_INDEX_DRIVINGMOTOROVERDRIVE = 41;//0(a 项) uvp_err 1— 欠 压
    //21       行走驱动电机是否过热，1 过热，0 未过热
    protected int POINT_INDEX_DRIVINGMOTOROVERHEATING = 42;//1(a 项) uvp_err 1— 过 热
    // 22       刮水电机状态是否过载，1 过载，0 未过载（未用）
    protected int POINT_INDEX_SUCTIONSTEAKOVERDRIVE = 43;//2(a 项) suction_motor_over_drive；1—驱动电机过载
    // 23       刷盘电机是否过载，1 过载，0 未过载
    protected int POINT_INDEX_BRUSHOVERDRIVE = 44;//3(a 项) main_brush_motor_over_drive 1—驱动电机过载
    // 24       刹车电机是否开启，1 开启，0 未开启
    protected int POINT_INDEX_MAGNETICBRAKEOPEN = 45;//4(a 项) braking_motor_open 1—开启
    // 25       控制器是否启动，1 启动，0 未启动
    protected int POINT_INDEX_ACCELERATORSTART = 46;//5(a 项)   accelerator_start 1—启动
    // 26        驱动控制板之间的通信是否断开了，1 断开，0 未断开（未用）
    protected int POINT_INDEX_COMMERROR = 47;//6(a 项)
    // 27       控制器是否发生故障，1 故障，0 未故障
    protected int POINT_INDEX_CONTROLLERERROR = 48;//7(a 项)   controller_error 1—故障
    // 28       控制器是否保护，1 保护，0 未保护
    protected int POINT_INDEX_CONTROLLERPROTECTED = 49;//8(a 项)   controller protected 1—保护
    // 29          以上故障码均一一对应，0 表示正常，1 表示故障
    // 30     设备启动按钮状态 1 启动 0 未启动
    // 31           坐垫开关状态 1 工作 0 未工作
    // 32        离合器静点状态 1 停止状态 0 未停止状态
    // 33         喇叭模块发烧状态 1 过热 0 未过热
    protected int POINT_INDEX_ADDPUMPOVERDRIVE = 52;//10(b 项)   add_pump_over_drive 1—加液泵过载
    // /34         加液泵开关状态 1 开启 0 未开启
    protected int POINT_INDEX_ADDPUMOPEN = 53;//11(b 项)   add_pump_open 1—开启
    //35         左电机是否过载，1 过载，0 未过载
    protected int POINT_INDEX_LEFTMOTOROVERDRIVE = 54;//12(b 项)   left_motor_over_drive 1—过载
    //36          右电机是否过载，1 过载，0 未过载
    protected int POINT_INDEX_RIGHTMOTOROVERDRIVE = 55;//13(b 项)   right_motor_over_drive 1—过载
    //37         制动电机是否过载，1 过载，0 未过载、
    protected int POINT_INDEX_MAGNETICBRAKEOVERDRIVE = 56;//14(b 项)   braking_motor_over_drive 1—过载
    //38          回读信号是否出错，1 出错，0 未出错
    protected int POINT_INDEX_READERROR = 57;//15(b 项)   read_error 1—错误
    //39         控制器错误代码
    protected int POINT_INDEX_FAULT_CODE = 58;

    /**
     * data1 GT
     */
    // 6 主刷马达电流
    protected int POINT_INDEX_MAINMOTORSTATU = 6;
    // 7 左行走电机电流
    protected int POINT_INDEX_LEFTMOTORSTATU = 7;
    // 8 右行走电机电流
    protected int POINT_INDEX_RIGHTMOTORSTATU = 8;
    // 9 聚光电机电流
    protected int POINT_INDEX_SPOTLIGHT = 9;
    // 10 吸尘电机电流
    protected int POINT_INDEX_INHALEDUSTMOTORSTATU = 10;
    // 11 清洗马达电流
    protected int POINT_INDEX_SHAKEDUSTMOTORSTATU = 11;
    // 32 左行走电机是否打开
    protected int POINT_INDEX_LEFTMOTOROPEN = 32;
    // 34 右行走电机是否打开
    protected int POINT_INDEX_RIGHTMOTOROPEN = 34;
    // 36 聚光电机是否过载
    protected int POINT_INDEX_SPOTLIGHTOVERDRIVE = 36;
    // 37 吸尘电机是否过载
    protected int POINT_INDEX_INHALEDUSTMOTOROVERDRIVE = 37;
    // 39 撞击除尘电机是否过载
    protected int POINT_INDEX_SHAKEDUSTMOTOROVERDRIVE = 39;
    // 38 吸尘电机是否打开
    protected int POINT_INDEX_INHALEDUSTMOTOROPEN = 38;
    // 40 清洗电机是否打开
    protected int POINT_INDEX_SHAKEDUSTMOTOROPEN = 40;
    // 46 喇叭是否工作
    protected int POINT_INDEX_HUMMEROVERDRIVE = 46;
    // 47 刹车电机是否工作
    protected int POINT_INDEX_PARKINGBRAKEDOWN = 47;


    /**
     * data 0  a GT70
     */


    /**
     * 8 主刷抬起电机超载
     */
    protected int POINT_INDEX_MAIN_BRUSH_LIFTING_MOTOR_OVERLOAD = 36;//bt_prog;  //bt_prog:1为超过此电流，报错误码;bt_prog:0:不检测此项
    /**
     * 9 主刷抬起电机短路
     */
    protected int POINT_INDEX_SHORT_CIRCUIT_OF_MAIN_BRUSH_LIFTING_MOTOR = 37;//bt_short;  //bt_short:1为电机短路;bt_short:0:不检测此项
    /**
     * 10 吸水抬起电机超载
     */
    protected int POINT_INDEX_WATER_SUCTION_LIFTING_MOTOR_OVERLOAD = 38;//tk_prog;  //tk_prog:1:为超过此值，报错误码;tk_prog:0:不检测此项
    /**
     * 11 吸水抬起电机短路
     */
    protected int POINT_INDEX_SHORT_CIRCUIT_OF_SUCTION_LIFTING_MOTOR = 39;//tk_short;  //tk_short:1为电机短路;tk_short:0:不检测此项
    /**
     * 12 警铃超载
     */
    protected int POINT_INDEX_BUZZER_OVERLOADED = 40;//spkcnt;  //spkcnt:1为喇叭有过载;spkcnt:0:不检测此项
    /**
     * 13 警铃短路
     */
    protected int POINT_INDEX_BUZZER_SHORT_CIRCUIT = 41;//spkcnt;  //spkcnt:1为喇叭有过载;spkcnt:0:不检测此项
    /**
     * 14 水泵电机故障
     */
    protected int POINT_INDEX_PUMP_MOTOR_FAULT = 42;//rh_bk;   //rh_bk:1为水泵电机故障;rh_bk:0:不检测此项
    /**
     * 15 清扫机构故障
     */
    protected int POINT_INDEX_CLEANING_MACHINE_MALFUNCTION = 43;//tt_err;   //tt_err:1为清扫机构故障;tt_err:0:不检测此项
    /**
     * 16 行走驱动故障
     */
    protected int POINT_INDEX_WALKING_DRIVE_FAULT = 44;//dv_err;   //dv_err:1为行走驱动故障;dv_err:0:不检测此项
    /**
     * 17 加速器踏板故障
     */
    protected int POINT_INDEX_ACCELERATOR_PEDAL_FAILURE = 45;//ac_err;   //ac_err:1为加速器踏板故障;ac_err:0:不检测此项
    /**
     * 18 过温故障
     */
    protected int POINT_INDEX_OVERTEMPERATURE_FAULT = 46;//tpr_err;   //tpr_err:1为过温故障;tpr_err:0:不检测此项
    /**
     * 19 模式选择开关 没打到OFF
     */
    protected int POINT_INDEX_MODE_SELECTOR_SWITCH__NOT_OFF = 47;//md_swi;  //md_swi:1为模式选择开关没打到OFF;md_swi:0:不检测此项
    /**
     * 20 清洁剂调节开关 没打到OFF
     */
    protected int POINT_INDEX_CLEANER_REGULATING_SWITCH__NOT_OFF = 48;//lsw;   //lsw:1为清洁剂调节开关没打到OFF;lsw:0:不检测此项
    /**
     * 21 刷盘压力微动开关 没打到OFF
     */
    protected int POINT_INDEX_BRUSH_PLATE_PRESSURE_MICROSWITCH__NOT_OFF = 49;//z_swi;   //zd_swi:1为刷盘压力微动开关没打到OFF;zd_swi:0:不检测此项
    /**
     * 22 模式选择开关/清洁剂调节开关 没打到OFF
     */
    protected int POINT_INDEX_MODE_SELECTOR_SWITCH_CLEANER_REGULATOR_SWITCH_NOT_OFF = 50;//p_swi;    //p_swi:1为在0时，启动加水泵;//P_swi:0:不检测此项
    /**
     * 23 清水桶无水且刷盘压力微动开关ON
     */
    protected int POINT_INDEX_CLEAN_WATER_TANK_WITHOUT_WATER_AND_BRUSH_PLATE_PRESSURE_MICRO_SWITCH_ON = 51;//buzzer_en;    //buzzer_en:1为启用低水### 故障; buzzer_en:0:不检测此项
    /**
     * 24 水泵电机
     */
    protected int POINT_INDEX_WATER_PUMP_MOTOR = 52;//rh_pro;   //rh_pro :为在一个吸清洗周期中的工作模式，可根据需求更改  bit0:运行,bit1:整个一共几次  如256 正常清洗, 257 500ms+休息n秒+运行, 2m个周期 258 吸一下清洗一下
    /**
     * 25 清扫电机
     */
    protected int POINT_INDEX_CLEANER_MOTOR = 53;//tt_pro;  //tt_pro :为在刷电机及升降电机中的工作模式，可根据需求更改 bit0:运行,bit1:级数, ##500ms/前期一秒
    /**
     * 26 主刷升降电机
     */
    protected int POINT_INDEX_MAIN_BRUSH_LIFT_MOTOR = 54;//tt_rise;  //(s)主刷升降电机吸1为升
    /**
     * 27 吸水升降电机
     */
    protected int POINT_INDEX_SUCTION_LIFT_MOTOR = 55;//tk_rise;  //(s)吸水升降电机吸1为升
    /**
     * 28 警铃，吸水升降电机控制（保持只在开机的这14秒打开）
     */
    protected int POINT_INDEX_BUZZER = 56;//buzzer;   //bit0=1为打开 后果是告警的音光电报错
    /**
     * 29 设备限制（运行）位状态
     */
    protected int POINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE = 57;//dv_stop;  //运行时候才为1 dv_stop:设备限制位状态   bit1:前 bit2:后 bit3:左 bit4:右 bit5:全部(剩下不用看)


    /**
     * @description 设备总工作时长
     */
    public String getTotalWorkingHours() {
        return getStringVal(POINT_INDEX_TOTALWORKINGHOURS);
    }

    /**
     * @description 0 健康 1故障
     */
    public int getHealthStatus() {
        return getIntVal(POINT_INDEX_HEALTHSTATUS);
    }

    /**
     * @description 信号
     */
    public int getSignal() {
        return getIntVal(POINT_INDEX_SIGNAL);
    }

    /**
     * @description 电量
     */
    public int getElectric() {
        return getIntVal(POINT_INDEX_ELECTRIC);
    }

    /**
     * @description 环境温度
     */
    public int getEnvironmentalTemperature() {
        // A task device takes precedence when set. A missing attribute falls through to -1 below.
        if(taskDevice!=null){
            Attribute attribute = findAttr(POINT_INDEX_ENVIRONMENTALTEMPERATURE);
            if (attribute!=null)return attribute.getSignedShortVal();
        }else if(mTBDevice!=null&&mTBDevice.getPointMap()!=null){
            //此处会因为没有点位的情况而空指针
            if(TextUtils.isEmpty(mTBDevice.getDataPoint(POINT_INDEX_ENVIRONMENTALTEMPERATURE).getDeviceId()))return -1;
            // Reached only when the point carries a non-empty device id. An empty id counts as no
            // reading and gives -1.
            return mTBDevice.getDataPoint(POINT_INDEX_ENVIRONMENTALTEMPERATURE).getSignedShortVal();
        }
        // Also reached when neither device is set or the TBDevice has no point map. A real reading
        // of -1 looks the same as no reading.
        return -1;
    }

    /**
     * @return 获取设备状态信息
     */
    public abstract int getDeviceState();

    /**
     * @description 租赁开始时间
     */
    public abstract String getRentStartTime();

    /**
     * @description 租赁结束时间
     */
    public abstract String getRentEndTime();

    /**
     * @description 租赁标志点位
     */
    public int getRentFlagPointIndex() {
        // Returns the possibly remapped index, so callers address the rent point the same way the
        // subclass reads it.
        return POINT_INDEX_RENTFLAG;
    }

    public int getRentStartTimePointIndex() {
        return POINT_INDEX_RENTSTARTTIME;
    }

    public int getRentEndTimePointIndex() {
        return POINT_INDEX_RENTENDTIME;
    }

    /**
     * 通信版本
     */
    public String getCommunicationVersion() {
        return getStringVal(POINT_INDEX_COMMUNICATION_VERSION);
    }


    /**
     * 驱动版本
     */
    public String getDriveVersion() {
        return getStringVal(POINT_INDEX_DRIVE_VERSION);
    }

    /**
     * wifi板版本
     */
    public String getWifiVersion() {
        return getStringVal(POINT_INDEX_WIFI_CODE);
    }


    /**
     * data1
     */
    public int getTotalVoltage() {
        // Base versions of the model-specific getters return DEFAULT_VALUE, meaning this model
        // does not report the point. Subclasses override only the ones their hardware supplies.
        return DEFAULT_VALUE;
    }

    public int getElectricity() {
        return DEFAULT_VALUE;
    }

    public int getLeftCapacity() {
        return DEFAULT_VALUE;
    }

    public int getFullCapacity() {
        return DEFAULT_VALUE;
    }

    public int getCycleCount() {
        return DEFAULT_VALUE;
    }

    public int getRsoc() {
        return DEFAULT_VALUE;
    }

    public int getProtectedStatusByte() {
        return DEFAULT_VALUE;
    }

    public int getWarningStatusByte() {
        return DEFAULT_VALUE;
    }

    public int getStatusByte() {
        return DEFAULT_VALUE;
    }

    public int getCellTemperature() {
        return DEFAULT_VALUE;
    }

    public int getPowerPlateTemperature() {
        return DEFAULT_VALUE;
    }

    public int getDesignCapacity() {
        return DEFAULT_VALUE;
    }

    public int getMainMotorStatu() {
        return DEFAULT_VALUE;
    }

    /**
     * 主刷过载
     *
     * @return
     */
    public int getMainMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 主刷短路
     *
     * @return
     */
    public int getMainMotorShort() {
        return DEFAULT_VALUE;
    }

    /**
     * 主刷打开
     *
     * @return
     */
    public int getMainMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getSuctionMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getSuctionMotorShort() {
        return DEFAULT_VALUE;
    }

    public int getSuctionMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getElectromagneticOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getElectromagneticValveShort() {
        return DEFAULT_VALUE;
    }

    public int getMainMotorOvertemperature() {
        return DEFAULT_VALUE;
    }

    public int getSuctionMotorOvertemperature() {
        return DEFAULT_VALUE;
    }

    public int getHardwareError() {
        return DEFAULT_VALUE;
    }


    /**
     * data4 S1200 部分
     */
    public int getWashingBrushPressure() {
        return DEFAULT_VALUE;
    }

    /**
     * 从设备中寄取Integer值
     *
     * @param i
     * @return
     */
    protected int getIntVal(int i) {
        // A task device takes precedence whenever it is set. If the task device lacks the point,
        // or neither device is set, the result is DEFAULT_VALUE.
        if (this.taskDevice != null) {
            Attribute attribute = findAttr(i);
            if (attribute != null) return attribute.getIntVal();
        } else if (this.mTBDevice != null) { //此处会因为没有点位的情况而空指针
            return mTBDevice.getDataPoint(i).getIntVal();
        }
        return DEFAULT_VALUE;
    }

    /**
     * 按点位索引在任务设备的点位列表中查找属性
     */
    private Attribute findAttr(int i) {

        // Only called when taskDevice is set. This is a linear scan, and if two attributes share
        // an index the first in list order wins. A null or empty list, or no match, gives null.
        List<Attribute> attributes = taskDevice.getPointList();
        if (attributes !=null && attributes.size() != 0)
            for (Attribute attribute : attributes)
                if (attribute.getPointIndex() == i) return attribute;

        return null;
    }

    /**
     * 从设备中寄取String值
     *
     * @param i
     * @return
     */
    protected String getStringVal(int i) {
        // Only the TBDevice is consulted. An instance built from a TaskDevice always gets an empty
        // string here, even when its task device has the point.
        if (mTBDevice == null) return "";
        return mTBDevice.getDataPoint(i).getStringVal();
    }

    /**
     * 获取设备 8 开关电门 信息
     *
     * @return
     */
    public int getAcceleratorStart() {
        return DEFAULT_VALUE;
    }

    /**
     * 获取加液泵状态信息
     *
     * @return
     */
    public int getAddPumpOpen() {
        return DEFAULT_VALUE;
    }

    /**
     * 加液泵过载
     *
     * @return
     */
    public int getAddPumpOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 刷盘过载
     */
    public int getBrushOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 刷盘工作状态
     *
     * @return
     */
    public int getBrushWork() {
        return DEFAULT_VALUE;
    }

    /**
     * 清水桶状态
     *
     * @return
     */
    public int getCleanWaterTank() {
        return DEFAULT_VALUE;
    }

    /**
     * 通讯异常
     *
     * @return
     */
    public int getCommError() {
        return DEFAULT_VALUE;
    }

    /**
     * 控制器异常
     *
     * @return
     */
    public int getControllerError() {
        return DEFAULT_VALUE;
    }

    /**
     * 控制器保护
     *
     * @return
     */
    public int getControllerProtected() {
        return DEFAULT_VALUE;
    }

    /**
     * 脱水机状态
     *
     * @return
     */
    public int getDewatering() {
        return DEFAULT_VALUE;
    }

    /**
     * 行走电机过载
     *
     * @return
     */
    public int getDrivingMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 行走电机过热
     *
     * @return
     */
    public int getDrivingMotorOverheating() {
        return DEFAULT_VALUE;
    }

    /**
     * 行走电机短路
     *
     * @return
     */
    public int getDrivingMotorShort() {
        return DEFAULT_VALUE;
    }

    /**
     * 行走电机状态
     *
     * @return
     */
    public int getDrivingMotorStatu() {
        return DEFAULT_VALUE;
    }

    /**
     * eco状态
     *
     * @return
     */
    public int getEco() {
        return DEFAULT_VALUE;
    }

    /**
     * 急停
     *
     * @return
     */
    public int getEmergencyStop() {
        return DEFAULT_VALUE;
    }

    /**
     * 故障码
     *
     * @return
     */
    public int getFaultCode() {
        return DEFAULT_VALUE;
    }

    /**
     * 读取异常
     *
     * @return
     */
    public int getReadError() {
        return DEFAULT_VALUE;
    }

    /**
     * 泊车刹车指示
     *
     * @return
     */
    public int getParkingBrakedown() {
        return DEFAULT_VALUE;
    }

    /**
     * 污水桶状态
     *
     * @return
     */
    public int getSlopTankFull() {
        return DEFAULT_VALUE;
    }

    /**
     * 就座或不下开关
     *
     * @return
     */
    public int getSeatSwitchOff() {
        return DEFAULT_VALUE;
    }

    /**
     * 刮水电机过载
     *
     * @return
     */
    public int getSuctionSteakOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 磁能刹车过载
     *
     * @return
     */
    public int getMagneticBrakeOverdrive() {
        return DEFAULT_VALUE;
    }

    /**
     * 磁能刹车开关
     *
     * @return
     */
    public int getMagneticBrakeOpen() {
        return DEFAULT_VALUE;
    }


    /**
     * 吸水
     *
     * @return
     */
    public int getSuctionWater() {
        return DEFAULT_VALUE;
    }

    /**
     * data1 GT 部分
     */
    public int getLeftMotorStatu() {
        return DEFAULT_VALUE;
    }

    public int getRightMotorStatu() {
        return DEFAULT_VALUE;
    }

    public int getSpotLight() {
        return DEFAULT_VALUE;
    }

    public int getInhaleMotorStatu() {
        return DEFAULT_VALUE;
    }

    public int getShakeMotorStatu() {
        return DEFAULT_VALUE;
    }

    public int getLeftMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getRightMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getLeftMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getRightMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getSpotLightOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getInhaleDustMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getShakeDustMotorOverdrive() {
        return DEFAULT_VALUE;
    }

    public int getInhaleDustMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getShakeDustMotorOpen() {
        return DEFAULT_VALUE;
    }

    public int getHummerOverdrive() {
        return DEFAULT_VALUE;
    }


    /**
     * @return 设备状态
     */
    public int getWorkStatu() {
        // Needs a TBDevice. Raw codes 1, 3 and 2 map to working, charging and standby. Any other
        // code, including 0, counts as offline.
        int getStatu = mTBDevice.getStatus();
        int statu = WORK_STATU_OFFLINE;
        if (1 == getStatu) {
            statu = WORK_STATU_WORKING;
        } else if (3 == getStatu) {
            statu = WORK_STATU_CHARGING;
        } else if (2 == getStatu) {
            statu = WORK_STATU_STANDINGBY;
        }
        // The listener hears only changes. It is called before workStatus is updated, so during
        // the callback workStatus still holds the previous value. Every call stores the new state,
        // including the call made from the constructor.
        if(workStatus!=statu){
            if(deviceWorkStatuListener!=null){
                deviceWorkStatuListener.statuChanged(statu);
            }
            workStatus = statu;
        }
        return statu;
    }

    /**
     * 获取TBdevice
     *
     * @return TBDevice
     */
    public TBDevice getTBDevice() {
        return mTBDevice;
    }

    /**
     * 健康状态
     *
     * @return 健康状态
     */
    public boolean isHealthy() {
        // Without a TBDevice the health is taken as -1, so the result is false. Only 0 counts as
        // healthy, which matches STATU_HEALTHY.
        int getHealthy = mTBDevice != null ? mTBDevice.getHealth() : -1;
        Log.i("TAG", "isHealthy: "+getHealthy);
        return getHealthy == 0;
    }

    /**
     * 租赁状态
     *
     * @return 租赁状态
     */
    public boolean isRent() {
        // Needs a TBDevice. A rent value of 1 is the same value as STATU_RENT.
        return mTBDevice.getRent() == 1;
    }

    /**
     * Despite the POINT_INDEX names, these getters stand for point values, not indices. The base
     * returns DEFAULT_VALUE until a subclass overrides them.
     */
    public int getPOINT_INDEX_BUZZER() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_BUZZER_OVERLOADED() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_BUZZER_SHORT_CIRCUIT() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_MODE_SELECTOR_SWITCH_CLEANER_REGULATOR_SWITCH_NOT_OFF() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_BRUSH_PLATE_PRESSURE_MICROSWITCH__NOT_OFF() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_CLEAN_WATER_TANK_WITHOUT_WATER_AND_BRUSH_PLATE_PRESSURE_MICRO_SWITCH_ON() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_CLEANER_REGULATING_SWITCH__NOT_OFF() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_MODE_SELECTOR_SWITCH__NOT_OFF() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_LIMIT_RUNNING_STATE_OF_DEVICE() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_WATER_PUMP_MOTOR() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_MAIN_BRUSH_LIFT_MOTOR() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_CLEANING_MACHINE_MALFUNCTION() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_PUMP_MOTOR_FAULT() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_CLEANER_MOTOR() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_WALKING_DRIVE_FAULT() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_OVERTEMPERATURE_FAULT() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_SUCTION_LIFT_MOTOR() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_WATER_SUCTION_LIFTING_MOTOR_OVERLOAD() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_SHORT_CIRCUIT_OF_SUCTION_LIFTING_MOTOR() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_ACCELERATOR_PEDAL_FAILURE() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_MAIN_BRUSH_LIFTING_MOTOR_OVERLOAD() {
        return DEFAULT_VALUE;
    }

    public int getPOINT_INDEX_SHORT_CIRCUIT_OF_MAIN_BRUSH_LIFTING_MOTOR() {
        return DEFAULT_VALUE;
    }

}
