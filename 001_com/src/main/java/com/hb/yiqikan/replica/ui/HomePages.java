/*
 * Builds the screens for MainActivity's home tabs and its titled detail pages, as static methods
 * that each return a newly built view tree from the Ui and Cards helpers. Content comes from the
 * shared a.app.catalog and a.app.local objects. Taps are routed back into MainActivity through
 * calls such as page, select, showDialog and message. Handlers that change local state then call
 * a.page, so the screen is built again with the new value. films and detail also attach ad or feed
 * slots after their content, using the scene names written in this file.
 */
package com.hb.yiqikan.replica.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hb.yiqikan.replica.ads.ReferenceAdScenes;
import com.hb.yiqikan.replica.data.Catalog;
import com.hb.yiqikan.replica.state.LocalState;

import java.util.List;
import java.util.function.Consumer;

/**
 * Holds only static builders; the private constructor stops anyone from creating an instance.
 */
final class HomePages {

  private HomePages() {
  }

  /**
   * An empty category means the first catalog category. select receives a category id only when a
   * chip other than the active one is tapped.
   */
  static View films(final MainActivity a, final String category, final Consumer<String> select) {
    final LinearLayout root = Ui.column(a);
    LinearLayout bar = Ui.row(a);
    Ui.pad(bar, 10, 3);
    Ui.weighted(bar, Ui.action(a, "⌕  搜索", 0xFFF7F7F7, 0xFF646464, a::search));
    bar.addView(Ui.link(a, "历史", 0xFF181818, () -> a.page("历史")));
    bar.addView(Ui.link(a, "分类", 0xFF181818, a::openFilter));
    bar.addView(a.treasure());
    root.addView(bar);

    HorizontalScrollView scroller = new HorizontalScrollView(a);
    scroller.setHorizontalScrollBarEnabled(false);
    LinearLayout chips = Ui.row(a);
    Ui.pad(chips, 4, 0);
    // For example, category "" with categories [x, y] gives "x". With no categories, active stays
    // exactly what was passed in, even if that is empty.
    final String active = category.isEmpty() && !a.app.catalog.categories.isEmpty() ? a.app.catalog.categories.get(0).id : category;
    // With no catalog categories, one highlighted placeholder chip is shown, and tapping it does
    // nothing.
    if (a.app.catalog.categories.isEmpty()) chips.addView(Ui.link(a, "推荐", 0xFFFF541B, () -> {}));
    for (final Catalog.Label item : a.app.catalog.categories) {
      // Tapping the chip that is already active does not call select, so no redundant selection
      // happens.
      chips.addView(Ui.link(a, item.name, item.id.equals(active) ? 0xFFFF541B : 0xFF646464,
          () -> { if (!active.equals(item.id)) select.accept(item.id); }));
    }
    scroller.addView(chips);
    root.addView(scroller);

    LinearLayout content = Ui.column(a);
    Ui.pad(content, 9, 2);
    // homeTab may return null, which is why each section below checks tab before using it.
    Catalog.HomeTab tab = a.app.catalog.homeTab(active);
    if (tab != null && !tab.slides.isEmpty()) {
      // The carousel is added only when there are slides, and it has a fixed height of 158dp.
      content.addView(new HomeCarousel(a, tab.slides), new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, Ui.dp(a, 158)));
      Ui.gap(content, 8);
    }

    LinearLayout treasure = Ui.row(a);
    treasure.setBackground(Ui.blend(a, 0xFFFFE2E8, 0xFFFFDFB5, 10));
    Ui.pad(treasure, 10, 4);
    LinearLayout text = Ui.column(a);
    text.addView(Ui.bold(a, "🎁  观影宝箱", 15, 0xFF181818));
    text.addView(Ui.text(a, "观看影片，领取本机金币", 12, 0xFF704228));
    Ui.weighted(treasure, text);
    // The treasure banner does not open a page; it switches MainActivity to the EARN tab.
    treasure.addView(Ui.action(a, "去看看", 0xFFFF541B, 0xFFFFFFFF, () -> a.select(MainActivity.EARN)));
    content.addView(treasure);
    Ui.gap(content, 6);

    if (tab != null && !tab.ranking.isEmpty()) {
      TextView h = Ui.bold(a, "TOP 榜单", 19, 0xFFA93310);
      Ui.pad(h, 4, 3);
      content.addView(h);
      // The ranking shows at most the first three items, numbered from 1. With two items, the
      // subList holds two tiles and the third cell is blank.
      addGrid(a, content, tab.ranking.subList(0, Math.min(3, tab.ranking.size())), 0, true);
      Ui.gap(content, 7);
    }
    // Server-defined groups take over the whole list. Otherwise one group is shown, using
    // recommended items or, if there are none, catalog.browse for the active category.
    if (tab != null && !tab.groups.isEmpty()) {
      for (Catalog.HomeGroup group : tab.groups) addHomeGroup(a, content, group.name, group.items);
    } else {
      addHomeGroup(a, content, "热门推荐",
          tab != null && !tab.recommended.isEmpty() ? tab.recommended : a.app.catalog.browse(active));
    }
    Ui.gap(content, 10);
    // Only the content column goes into the scroll view added after the search bar and the chips.
    Ui.fill(root, Ui.scroll(a, content));
    return root;
  }

  /**
   * An empty name falls back to "热门推荐". Each group ends with a "playListNative" feed slot, even
   * when it has no items.
   */
  private static void addHomeGroup(MainActivity a, LinearLayout content, String name,
      List<Catalog.Media> items) {
    TextView title = Ui.bold(a, name.isEmpty() ? "热门推荐" : name, 19, 0xFF181818);
    Ui.pad(title, 4, 3);
    content.addView(title);
    if (items.isEmpty()) content.addView(Ui.center(a, "当前分类暂无影片", 14, 0xFF646464));
    // The items are laid out in rows of three. For example, seven items give starts 0, 3 and 6,
    // and the last row holds one tile and two blank cells.
    for (int i = 0; i < items.size(); i += 3) addGrid(a, content, items, i, false);
    // The "查看更多" link appears only when the group has items, and it opens the filter, not a
    // group-specific list.
    if (!items.isEmpty()) content.addView(Ui.link(a, "查看更多", 0xFF646464, a::openFilter));
    VisibleGlobalFeed.add(a, content, "playListNative");
  }

  /**
   * Every row has exactly three equally weighted cells, so columns line up across rows. Missing
   * items become empty Views.
   */
  private static void addGrid(MainActivity a, LinearLayout parent, List<Catalog.Media> items,
      int start, boolean ranked) {
    LinearLayout row = Ui.row(a);
    row.setGravity(Gravity.TOP);
    for (int i = 0; i < 3; i++) {
      int itemIndex = start + i;
      View child = itemIndex < items.size()
          ? Cards.tile(a, items.get(itemIndex), ranked ? itemIndex + 1 : 0, ignored -> a.poster())
          : new View(a);
      Ui.weighted(row, child);
    }
    parent.addView(row);
  }

  /**
   * Lays out the balance card, the sign-in and extras task sections with no-op callbacks, and a
   * second treasure view at the bottom.
   */
  static View earn(final MainActivity a) {
    LinearLayout root = Ui.column(a);
    Ui.pad(root, 14, 10);
    root.setBackgroundColor(0xFFF7F7F7);

    LinearLayout assets = Ui.column(a);
    Ui.pad(assets, 14, 8);
    assets.setBackground(Ui.blend(a, 0xFFFF8741, 0xFFFF541B, 14));
    assets.addView(Ui.bold(a, "我的余额", 16, 0xFFFFFFFF));
    TextView gold = Ui.bold(a, "", 26, 0xFFFFFFFF);
    a.coinLabel(gold);
    assets.addView(gold);
    assets.addView(Ui.text(a, "现金余额：未开通 · 金币仅保存在本机", 14, 0xFFFFFFFF));
    LinearLayout actions = Ui.row(a);
    Ui.weighted(actions, Ui.link(a, "兑换", 0xFFFFFFFF, () -> a.page("兑换")));
    Ui.weighted(actions, Ui.link(a, "提现", 0xFFFFFFFF, () -> a.page("提现")));
    assets.addView(actions);
    root.addView(assets);
    Ui.gap(root, 12);

    TaskPages.signAndRed(a, root, () -> {});
    Ui.gap(root, 12);
    TaskPages.extras(a, root, () -> {});
    Ui.gap(root, 10);
    root.addView(a.treasure());
    return Ui.scroll(a, root);
  }

  /**
   * Only the stored settings change on this page. Every action here updates local state, shows a
   * message, or re-renders the page.
   */
  static View vpn(final MainActivity a) {
    LinearLayout root = Ui.column(a);
    Ui.pad(root, 16, 12);
    root.addView(Ui.bold(a, "VPN", 21, 0xFF181818));
    Ui.gap(root, 10);
    TextView state = Ui.center(a, "◴\n\n未连接", 36, 0xFFFF541B);
    state.setBackground(Ui.blend(a, 0xFFFFF4E9, 0xFFFFDAD2, 22));
    root.addView(state, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        Ui.dp(a, 245)));
    Ui.gap(root, 8);
    root.addView(Ui.center(a, "加速界面演示 · 不建立 VPN 隧道", 14, 0xFF646464));
    // The route is stored as an int. Only the value 1 shows the backup label, and any other value
    // reads as automatic.
    root.addView(Ui.action(a, a.app.local.vpnRoute() == 1 ? "线路选择：备用线路" : "线路选择：自动",
        0xFFF7F7F7, 0xFF181818, () -> a.showDialog(new AlertDialog.Builder(a)
            .setTitle("选择演示线路")
            .setItems(new String[] {"自动", "备用线路"}, (d, i) -> {
              // The dialog item index is stored as is. Choosing the second entry writes 1, which
              // matches the check used for the label above.
              a.app.local.vpnRoute(i);
              a.page("");
            })
            .create(), "vpn_route")));

    LinearLayout mode = Ui.row(a);
    // The selected option gets the tinted background and the other one stays white, so the colors
    // are swapped between the two buttons.
    Ui.weighted(mode, Ui.action(a, "标准", a.app.local.vpnSmart() ? 0xFFFFFFFF : 0xFFFFEFE6,
        0xFF181818, () -> {
          a.app.local.vpnSmart(false);
          a.page("");
        }));
    Ui.weighted(mode, Ui.action(a, "智能", a.app.local.vpnSmart() ? 0xFFFFEFE6 : 0xFFFFFFFF,
        0xFF181818, () -> {
          a.app.local.vpnSmart(true);
          a.page("");
        }));
    root.addView(mode);
    Ui.gap(root, 10);
    root.addView(Ui.action(a, "立即加速", 0xFFFF541B, 0xFFFFFFFF,
        () -> a.message("加速预览", "此页面未连接 VPN，不会安装配置或修改系统网络设置。", "vpn_accelerate")));
    return Ui.scroll(a, root);
  }

  /**
   * Each of the four menu rows opens a detail page whose title is the row text, and detail handles
   * those titles.
   */
  static View mine(final MainActivity a) {
    LinearLayout root = Ui.column(a);
    Ui.pad(root, 15, 12);
    root.addView(Ui.bold(a, "我的", 22, 0xFF181818));
    Ui.gap(root, 14);

    LinearLayout identity = Ui.row(a);
    Ui.pad(identity, 8, 8);
    TextView avatar = Ui.center(a, "●", 26, 0xFFFF541B);
    avatar.setBackground(Ui.bg(a, 0xFFFFEFE6, 50));
    identity.addView(avatar, new LinearLayout.LayoutParams(Ui.dp(a, 60), Ui.dp(a, 60)));
    LinearLayout copy = Ui.column(a);
    Ui.pad(copy, 12, 0);
    copy.addView(Ui.bold(a, a.app.local.nickname(), 20, 0xFF181818));
    copy.addView(Ui.text(a, "本机资料", 12, 0xFF646464));
    Ui.weighted(identity, copy);
    root.addView(identity);
    Ui.gap(root, 12);

    TextView vip = Ui.action(a, "VIP 会员中心  ›", 0xFFFFE3B7, 0xFF784816,
        () -> a.message("VIP 会员中心", "当前没有开通会员购买或续费服务。", "vip"));
    vip.setGravity(Gravity.CENTER_VERTICAL);
    Ui.pad(vip, 14, 10);
    root.addView(vip);
    Ui.gap(root, 13);
    for (String item : new String[] {"观看历史", "我的收藏", "在线客服", "设置"}) {
      item(a, root, item, () -> a.page(item));
    }
    // The ad slot is added after the menu rows, and mineFeed fills it.
    a.mineFeed(Ui.adSlot(a, root));
    return Ui.scroll(a, root);
  }

  /**
   * The title chooses the body. Any title not listed gets only the title bar and an empty
   * scrolling body.
   */
  static View detail(final MainActivity a, final String title) {
    LinearLayout root = Ui.column(a);
    root.addView(Ui.title(a, title, 0xFF181818, a::onBackPressed));
    LinearLayout body = Ui.column(a);
    Ui.pad(body, 12, 6);
    switch (title) {
      case "设置":
        // The nickname row shows the current value, so it is refreshed when the dialog's save
        // re-renders this page.
        item(a, body, "昵称  ·  " + a.app.local.nickname(), () -> editNickname(a));
        item(a, body, "隐私政策", () -> a.page("隐私政策"));
        item(a, body, "用户协议", () -> a.page("用户协议"));
        item(a, body, "青少年模式", () -> a.page("青少年模式"));
        item(a, body, "问题反馈", () -> a.page("问题反馈"));
        item(a, body, "广告诊断", () -> a.page("广告诊断"));
        break;
      case "签到与红包": TaskPages.signAndRed(a, body, () -> {}); break;
      case "兑换": case "提现":
        body.addView(Ui.center(a, "未开通" + title + "。本机金币不能兑换现金。", 15, 0xFF646464));
        break;
      // "历史" and "观看历史" show the same page. The clear row appears only when there are entries, and
      // confirming clears them and rebuilds this same title.
      case "观看历史": case "历史": {
        List<LocalState.Watch> watches = a.app.local.history();
        if (watches.isEmpty()) body.addView(Ui.center(a, "还没有观看历史", 14, 0xFF646464));
        else item(a, body, "清除观看历史", () ->
            a.showDialog(new AlertDialog.Builder(a)
                .setTitle("清除本机观看历史？")
                .setNegativeButton("取消", null)
                .setPositiveButton("清除", (d, i) -> {
                  a.app.local.clearHistory();
                  a.page(title);
                })
                .create(), "history"));
        for (LocalState.Watch watch : watches) {
          Catalog.Media media = a.app.catalog.get(watch.id);
          // A history entry whose media is no longer in the catalog stays in the list as a notice
          // line, so the entry count still matches the stored history.
          if (media != null) {
            body.addView(Cards.result(a, media, "上次看到 " + episodeName(media, watch.episode),
                a::history));
          } else body.addView(Ui.center(a, "一条历史记录对应的影片已不可用", 14, 0xFF646464));
        }
        break;
      }
      case "我的收藏": {
        // Favorites follow the same rule: stored ids with no catalog match are shown as notice
        // lines, not skipped.
        if (a.app.local.favorites().isEmpty()) body.addView(Ui.center(a, "还没有收藏影片", 14, 0xFF646464));
        for (String id : a.app.local.favorites()) {
          Catalog.Media media = a.app.catalog.get(id);
          if (media != null) body.addView(Cards.result(a, media,
              a.app.catalog.sourceName(media.source), a::history));
          else body.addView(Ui.center(a, "一条收藏记录对应的影片已不可用", 14, 0xFF646464));
        }
        break;
      }
      case "问题反馈": case "在线客服": {
        if (a.app.catalog.contacts.isEmpty()) {
          body.addView(Ui.center(a, "暂无配置的联系渠道", 14, 0xFF646464));
        }
        // Each contact opens a confirmation dialog first. The dialog shows only the contact title,
        // and the URL is opened through a.external only after "打开" is tapped.
        for (Catalog.Contact contact : a.app.catalog.contacts) {
          item(a, body, contact.title,
              () -> a.showDialog(new AlertDialog.Builder(a)
                  .setTitle("打开外部链接？")
                  .setMessage(contact.title)
                  .setNegativeButton("取消", null)
                  .setPositiveButton("打开", (d, i) -> a.external(contact.url))
                  .create(), "contact"));
        }
        break;
      }
      // The text shows whether ads are in test mode, then the number of completed launch rounds,
      // then the ad diagnostics string.
      case "广告诊断": body.addView(Ui.text(a,
          (a.app.ads.testMode() ? "测试回调 · 不请求广告" : "真实 SDK")
              + "\n已完成启动轮数：" + a.app.local.rounds()
              + "\n\n" + a.app.ads.diagnostics(), 14, 0xFF646464)); break;
      case "青少年模式": body.addView(Ui.center(a,
          "开启后暂停影视、任务奖励及广告，关闭时需要验证密码。", 16, 0xFF181818));
        // Turning the mode on starts TeenActivity through a.navigate, and this page changes no
        // state itself.
        body.addView(Ui.action(a, "开启青少年模式", 0xFFFF541B, 0xFFFFFFFF,
            () -> a.navigate(new Intent(a, TeenActivity.class)))); break;
      case "用户协议":
        body.addView(Ui.text(a, Copy.TERMS, 15, 0xFF646464)); break;
      case "隐私政策":
        body.addView(Ui.text(a, Copy.PRIVACY, 15, 0xFF646464)); break;
      default: break;
    }
    Ui.fill(root, Ui.scroll(a, body));
    // The settings page uses a fixed native feed scene. Other titles get a feed only if
    // ReferenceAdScenes treats them as collection pages, and it also supplies the scene name.
    if ("设置".equals(title)) a.feed(Ui.adSlot(a, root), "settingNative");
    else if (ReferenceAdScenes.collectionPage(title)) {
      a.globalFeed(Ui.adSlot(a, root), ReferenceAdScenes.collectionNative(title));
    }
    return root;
  }

  /**
   * Searches linearly and returns the name of the first episode with a matching id. If nothing
   * matches, the result is "未知集数"; a null id also ends there, since equals returns false.
   */
  static String episodeName(Catalog.Media media, String id) {
    for (Catalog.Episode item : media.episodes) if (item.id.equals(id)) return item.name;
    return "未知集数";
  }

  /**
   * Input is capped at 24 characters and fully selected when focused, so typing replaces the old
   * nickname. The ad slot sits under the field and is passed along with the dialog.
   */
  private static void editNickname(final MainActivity a) {
    final EditText input = new EditText(a);
    input.setSingleLine();
    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    input.setText(a.app.local.nickname());
    input.setSelectAllOnFocus(true);
    LinearLayout content = Ui.column(a);
    Ui.pad(content, 16, 8);
    content.addView(input);
    FrameLayout slot = a.referenceDialogAdSlot();
    content.addView(slot);
    a.showReferenceDialog(new AlertDialog.Builder(a)
        .setTitle("修改昵称")
        .setView(content)
        .setNegativeButton("取消", null)
        .setPositiveButton("保存", (d, i) -> {
          // The text is saved as entered, and then the settings page is rebuilt so its nickname
          // row shows the new value.
          a.app.local.nickname(input.getText().toString());
          a.page("设置");
        })
        .create(), "dialogCloseInters", slot);
  }

  /**
   * Adds a left-aligned row with a trailing arrow, then a separator line, so every row in a list
   * is followed by one divider.
   */
  private static void item(MainActivity a, LinearLayout parent, String text, Runnable click) {
    TextView row = Ui.link(a, text + "  ›", 0xFF181818, click);
    row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    parent.addView(row);
    Ui.separator(parent, 0xFFEEEEEE);
  }
}
