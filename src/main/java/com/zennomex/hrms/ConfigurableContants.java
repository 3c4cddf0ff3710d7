/*
 * Holds compile-time switches for the app: boolean flags that turn feature modules, status-bar
 * tint and login defaults on or off, plus integer page indexes for the home ViewPager. Every
 * member is a static final primitive constant initialised with a literal, so Java inlines each
 * value into the classes that read it, and changing one means recompiling those classes too.
 */
package com.zennomex.hrms;

/**
 * Has no methods or instance state; every member is read statically.
 */
public class ConfigurableContants {

  /**
   * 是否初始化，融云，推送等
   */
  public static final boolean IS_NEED_INIT_APP = true;

  /**
   * 是否使用IM模块
   */
  public static final boolean USE_IM = false;
  /**
   * 是否使用群组模块
   */
  public static final boolean USE_GROUP = false;

  /**
   * 是否使用融云
   */
  public static final boolean USE_RONGYUN = false;
  /**
   * 是否使用融云视频通话
   */
  public static final boolean USE_RONGYUN_VIDEO_AUDIO = false;

  /**
   * 是否使用企业频道
   */
  public static final boolean USE_ENTERPRISE_CHANNEL = false;

  /**
   * 是否启用集团功能（false时修改到多租户配置中）
   */
  public static final boolean IS_MULTI_TENANT_MODE = true;

  /**
   * 是否使用红包（预留，目前需要融云功能限制）
   */
  public static final boolean USE_RED_PACKET = false;

  /**
   * 应用列表状态栏是否是暗色的，true——暗色，false——白色
   */
  public static final boolean APPLICATION_STATUS_BAR_ISDARK = true;
  /**
   * 资讯状态栏是否是暗色的，true——暗色，false——白色
   */
  public static final boolean INFORMATION_STATUS_BAR_ISDARK = true;
  /**
   * 信息中心状态栏是否是暗色的，true——暗色，false——白色
   */
  public static final boolean INFORMATION_CENTER_STATUS_BAR_ISDARK = true;

  /**
   * 是否显示个人详情中的二维码、名片
   */
  public static final boolean IS_SHOW_USER_DETAIL = true;

  /**
   * srm 是否开启
   */
  public static final boolean SRM_ENABLED = false;
  /**
   * ViewPager启动时默认显示的Fragment，
   * 0是应用列表，1是资讯，2是联系人，3是我的，其他均为默认0
   */
  public static final int VIEWPAGER_DEFAULT_HOME_PAGE = 0;
  /**
   * 默认的欢迎页 0代表是没有欢迎页
   */
  public static final int WELCOME_PAGE_NUM = 0;

  /*ViewPager总共显示的Fragment数量*/
  public static final int VIEWPAGER_FRAGMENT_COUNT = 4;

  /**
   * 首页server_list上层简化ViewPager,添加一个序号映射关系
   * 不是则映射为零
   */

  public static final int VIEWPAGER_FRAGMENT_APPLICATION = 0;

  /**
   * The four page indexes run 0 to 3, one per page counted by VIEWPAGER_FRAGMENT_COUNT (4), and
   * VIEWPAGER_DEFAULT_HOME_PAGE (0) equals the application index.
   */
  public static final int VIEWPAGER_FRAGMENT_INFORMATION = 1;

  public static final int VIEWPAGER_FRAGMENT_CONTACTS = 2;

  /**
   * Adding a page index beyond 3 also needs VIEWPAGER_FRAGMENT_COUNT raised, so the count still
   * covers every index.
   */
  public static final int VIEWPAGER_FRAGMENT_ME = 3;

  /**
   * 是否启动指纹识别模式
   */
  public final static boolean IS_FINGERPRINT_PATTERN = true;

  /**
   * 选择电话号码时是否显示区号
   */
  public static final boolean IS_MULCOUNTRY_PHONE = false;
  /**
   * 日历推送是否打开
   */
  public static final boolean IS_CALENDAR_PUSH_ON = true;

  /**
   * 登录界面默认勾选记住密码
   */
  public static final boolean DEFAULT_REMEMBER_PASSWORD = true;

}
