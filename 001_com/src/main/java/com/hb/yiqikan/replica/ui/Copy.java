/*
 * Holds the fixed user-facing notice texts as string constants: an analytics notice, usage terms
 * and a privacy statement. The class only exposes these constants and cannot be instantiated.
 */
package com.hb.yiqikan.replica.ui;

final class Copy {
    static final String ANALYTICS = "应用启动时会初始化友盟统计 SDK（友盟同欣（北京）科技有限公司），用于统计新增、活跃、访问页面、渠道、广告触发和应用错误；已保存的关闭统计选择会继续保留。友盟 SDK 可能处理设备标识（Android ID、OAID 等）、设备及网络基础信息。应用不向统计事件发送片名、搜索内容、播放地址、局域网设备名称或你的本机账户数据。友盟隐私政策：https://www.umeng.com/page/policy 。";
    static final String TERMS = "本应用的目录与可用片源以提供的影片内容为准。视频是否可播放以实际片源响应为准。\n\n"
            + "金币仅用于本机任务进度，不代表现金，也无法兑换或提现。会员卡和 VPN 页仅展示界面功能，无购买、扣费或系统 VPN 连接。投屏仅在你选择可用设备后尝试发送实际片源。\n\n"
            + "请在有权访问和播放相应内容的情况下使用。";
    /**
     * The third paragraph of this text repeats ANALYTICS word for word, so any edit to the
     * analytics wording must be made in both constants.
     */
    static final String PRIVACY = "影片目录和搜索来自随应用提供的影片目录。昵称、收藏、历史、金币和任务进度仅保存在本机，不用于登录或提现。\n\n"
            + "应用启动时会初始化快手、百度广告 SDK 以请求开屏、激励、插屏、横幅和信息流广告。SDK 可能处理投放所需的网络和设备基础信息。应用关闭广告个性化推荐及百度广告的摇一摇，并通过两家 SDK 的隐私控制禁止读取定位、电话状态、设备标识、MAC、存储权限和已安装应用列表。\n\n"
            + "应用启动时会初始化友盟统计 SDK（友盟同欣（北京）科技有限公司），用于统计新增、活跃、访问页面、渠道、广告触发和应用错误；已保存的关闭统计选择会继续保留。友盟 SDK 可能处理设备标识（Android ID、OAID 等）、设备及网络基础信息。应用不向统计事件发送片名、搜索内容、播放地址、局域网设备名称或你的本机账户数据。友盟隐私政策：https://www.umeng.com/page/policy 。\n\n"
            + "加载封面和播放时会访问影片资源服务器。投屏仅在你同意扫描或选择设备后接入本地网络。你可在系统设置中清除本应用数据。";

    /**
     * The private constructor keeps the class a pure constant holder.
     */
    private Copy() {}
}
