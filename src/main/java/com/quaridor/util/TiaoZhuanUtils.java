/*
 * Routes a tapped home-screen menu entry to its screen. Each Go overload switches on the entry's
 * app_home_id string and either starts the matching Activity with its extras or, when the entry
 * demands real-name status and the user lacks it, hands off to initselectvillage. The AppBean
 * overload reads the verification status from the first locally stored Community row; the
 * CommunityHome overload takes the status and the row from its caller. initselectvillage rereads
 * that row and shows either a verification prompt or a CurrencyDialog. setTuWen draws the label
 * and icon for the same ids, and a static DAO field, written by each entry point, is read later by
 * the prompt's click handler.
 */
package com.quaridor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaridor.applist.bean.AppBean;
import com.quaridor.bean.ChageFragemtBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.CommunityHome;
import com.quaridor.bean.bean.Community;
import com.quaridor.car.ParkActivity;
import com.quaridor.discovery.activity.ActivityList;
import com.quaridor.discovery.activity.SideDiscountActivity;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.Merchant;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.lly.VillageDetailsActivity;
import com.quaridor.loginactivity.IdChangeActivity;
import com.quaridor.my.district.FleaMarketActivity;
import com.quaridor.my.district.RealEstateInformation;
import com.quaridor.my.main.Recharge;
import com.quaridor.my.zhengwu.ZhiHuiZhengWuActivity;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.wuye.BanshizhinanActivity;
import com.quaridor.wuye.HydropowerCoalCapture;
import com.quaridor.wuye.JiankangguanjiaActivity;
import com.quaridor.wuye.JiazhengfuwuActivity;
import com.quaridor.wuye.MonthParkActivity;
import com.quaridor.wuye.NoticeListActivity;
import com.quaridor.wuye.ParseActivity2;
import com.quaridor.wuye.PropertyBillActivity;
import com.quaridor.wuye.RepairsActivity;
import com.quaridor.wuye.ResidentialTrafficActivity;
import com.quaridor.wuye.ShoufeiBiaozhunActivity;
import com.quaridor.wuye.TongxunluActivity;
import com.quaridor.wuye.VisitorPasses;
import com.quaridor.wuye.WuyeBillListActivity;
import com.quaridor.wuye.WuyefuwuActivity;
import com.quaridor.wuye.ZhinengjiajuActivity;
import com.quaridor.yab.R;
import com.quaridor.zhineng.activity.LLKActivity;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every routing method is static and needs no instance. The one piece of state shared across calls
 * is SCommunitDao, which the prompt's click listener reads after the call that built the prompt
 * has already returned.
 */
public class TiaoZhuanUtils {
    /**
     * Lazily created by getInstance; no other member of this class reads or writes it.
     */
    private static TiaoZhuanUtils mTiaoZhuanUtils;
    /**
     * Written at the start of both Go overloads and of initselectvillage, and read inside the "go
     * verify" click listener. Because that listener runs later, on a user tap, it uses whichever
     * DAO was stored most recently rather than a value captured when the dialog was built.
     */
    private static CommunitDao SCommunitDao;

    /**
     * synchronized makes the null check and the assignment one atomic step, so two threads calling
     * for the first time at once still receive the same object.
     */
    public static synchronized TiaoZhuanUtils getInstance() {
        if (mTiaoZhuanUtils == null) {
            mTiaoZhuanUtils = new TiaoZhuanUtils();
        }
        return mTiaoZhuanUtils;
    }

    /**
     * 根据应用编号跳转，需要实名的功能先校验实名状态
     */
    public static void Go(Context context, AppBean appbean) {
        // The verification status is not passed in. It comes from the first row getCalls returns,
        // so the row order of that table decides which community is checked.
        CommunitDao communitDao = CommunitDao.getInstance(context);
        SCommunitDao = communitDao;
        Community community = null;
        // Starts as "N", but this value only matters if a row exists, and then it is replaced by
        // that row's own status. With no row the method returns before the switch, so the default
        // never reaches any branch.
        String is_real = "N";
        List<Community> list = null;
        // A SQLException is swallowed and leaves list null, which the size check below treats the
        // same as an empty table, and that in turn ends the method without opening anything.
        try {
            list = communitDao.getCalls();
        } catch (SQLException e) {
        }
        if (list != null && list.size() > 0) {
            // Only index 0 is looked at; any further rows are ignored, even if their status
            // differs from the first one.
            community = list.get(0);
            // Whatever status the row holds is used unchanged, and the gates below test only for
            // exactly "Y", so any other value, including null-free variants such as "y", counts as
            // not verified.
            is_real = community.getIs_real();//N实名未通过
        }

        // No stored community means no menu entry responds at all, not even ids 131 or 301, which
        // read no community data and skip the real-name gate.
        if (community == null) {
            return;
        }

        // appbean.getApp_home_id() must be non-null, since a switch on a null String throws
        // NullPointerException. Every gated case repeats one pattern: need_real_name must be
        // exactly "Y" (null, empty or lowercase "y" count as not required), and then only a status
        // of exactly "Y" opens the screen. Any other status goes to initselectvillage, which
        // rereads the database and chooses between the prompt, the pending dialog or nothing.
        switch (appbean.getApp_home_id()) {
            case "100"://物业服务
                // The same Intent is built in both branches. "tag" carries the raw status string,
                // so an ungated open can hand WuyefuwuActivity "N" or "P" instead of "Y".
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // Example: need_real_name "Y" and stored status "P". This line is skipped,
                        // initselectvillage rereads the row, sees "P" and shows a CurrencyDialog
                        // instead of the verification prompt.
                        context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", is_real).putExtra("property_full_name", community.getProperty_full_name()));
                    } else {
                        // The Dialog is only a shell here. initselectvillage fills it in and shows
                        // it for status "N". For "P" it shows a CurrencyDialog instead, and this
                        // Dialog is never displayed.
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    // With need_real_name null, empty or anything other than "Y", the screen opens
                    // for every status, including "N" and "P".
                    context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", is_real).putExtra("property_full_name", community.getProperty_full_name()));
                }
                break;
            // Ids 200 to 206, 300 and 301 exist only in this overload. The CommunityHome overload
            // below has no cases for them, so the same id tapped through that path does nothing.
            case "200":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, IntegralMall.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, IntegralMall.class));
                }

                break;
            case "201":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        // OrganicFood is shared by ids 201, 203, 204, 205 and 206. The "sign"
                        // extra ("free", "buy", "organic", "import", "area") is the only thing
                        // that tells the screen which listing to show.
                        intent.putExtra("sign", "free");
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, OrganicFood.class);
                    intent.putExtra("sign", "free");
                    context.startActivity(intent);
                }


                break;
            case "202"://周边商户
                // Both coordinates are read before the gate, even when the user ends up at the
                // prompt instead. A missing key yields the string "0", so Merchant receives "0"
                // and "0" rather than no extra when no location was saved.
                String lng = SharedPreUtils.getString("lng1", "0", context);
                String lat = SharedPreUtils.getString("lat1", "0", context);
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, Merchant.class);
                        // Both extras are put as Strings, not doubles, so the receiving screen has
                        // to read them as strings; reading them with getDoubleExtra would only
                        // return its default.
                        intent.putExtra("gps_lat", lat);
                        intent.putExtra("gps_lng", lng);
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, Merchant.class);
                    intent.putExtra("gps_lat", lat);
                    intent.putExtra("gps_lng", lng);
                    context.startActivity(intent);
                }

                break;
            case "203":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // Same gate and same target as id 201; only the "sign" value differs, so a
                        // copied case with an unchanged sign would silently show another listing.
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "buy");
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, OrganicFood.class);
                    intent.putExtra("sign", "buy");
                    context.startActivity(intent);
                }


                break;
            case "204"://有机农产
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "organic");
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, OrganicFood.class);
                    intent.putExtra("sign", "organic");
                    context.startActivity(intent);
                }

                break;
            case "205"://进口好货
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "import");
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, OrganicFood.class);
                    intent.putExtra("sign", "import");
                    context.startActivity(intent);
                }


                break;
            case "206"://特产产地
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, OrganicFood.class);
                        intent.putExtra("sign", "area");
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, OrganicFood.class);
                    intent.putExtra("sign", "area");
                    context.startActivity(intent);
                }

                break;
            case "102"://健康管家
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // JiankangguanjiaActivity gets both the community id and the property id
                        // from the same first row, so the two ids always describe one community.
                        context.startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id()).putExtra("property_id", community.getProperty_id()));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id()).putExtra("property_id", community.getProperty_id()));
                }

                break;
            case "101":    //租房时代
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, RealEstateInformation.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, RealEstateInformation.class));
                }
                break;
            case "103":   //智能家居
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // The int extra "id" is fixed at 2, and "tag" again carries the raw status
                        // string; in the ungated branch below that can be whatever value the row
                        // holds.
                        context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", is_real));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", is_real));
                }
                break;
            case "104":   //跳蚤市场
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, FleaMarketActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, FleaMarketActivity.class));
                }
                break;
            case "105"://超值折扣
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, SideDiscountActivity.class));//超值折扣
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, SideDiscountActivity.class));//超值折扣
                }
                break;
            case "106"://居家服务
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
                }
                break;
            case "107"://社区活动
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // ActivityList is scoped by the community id of the first stored row, the
                        // same row whose status decided the gate.
                        context.startActivity(new Intent(context, ActivityList.class).putExtra("community_id", community.getCommunity_id()));//活动列表
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ActivityList.class).putExtra("community_id", community.getCommunity_id()));//活动列表
                }

                break;
            case "108"://楼楼看
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, LLKActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, LLKActivity.class));
                }

                break;
            case "109"://小区报修
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, RepairsActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, RepairsActivity.class));
                }

                break;
            case "110"://小区表扬
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // Praise (110) and complaint (111) share ParseActivity2 and differ only in
                        // the "tousu" extra: "2" here, "0" for 111.
                        context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "2"));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "2"));
                }
                break;
            case "111"://小区投诉
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "0"));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "0"));
                }
                break;
            case "112":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // No screen sits behind this id; both branches end in a toast. A gated
                        // entry with a status other than "Y" still shows the prompt instead of the
                        // toast.
                        ToastUtil.show("开发中，敬请期待");
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    ToastUtil.show("开发中，敬请期待");
                }
                break;
            case "113":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, BanshizhinanActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, BanshizhinanActivity.class));
                }
                break;
            case "114"://小区介绍
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    // Ids 102, 107, 114, 119 and 128 pass the first row's community id, and 100
                    // passes its property name; the other Activity targets in this switch receive
                    // no community data at all.
                    context.startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
                }
                break;
            case "115"://小区通讯录
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, TongxunluActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, TongxunluActivity.class));
                }

                break;
            case "116"://小区交通
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
                }
                break;
            case "117"://访客通行
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, VisitorPasses.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, VisitorPasses.class));
                }
                break;
            case "118"://智能停车
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, ParkActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ParkActivity.class));
                }
                break;
            case "119"://物业账单
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // This entry opens the bill screen directly with a community id. The fee
                        // entries 121, 122, 123 and 127 instead go through tiaoWuYe, which passes
                        // no community id.
                        context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
                }
                break;
            case "120":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, Recharge.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, Recharge.class));
                }
                break;
            case "121"://缴费查询
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // Query mode uses tag 1. Ids 122, 123 and 127 all use tag 0 and differ
                        // only in the "from" label, so WuyeBillListActivity can tell those three
                        // apart only by that string.
                        tiaoWuYe(context, 1, "账单查询");
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    tiaoWuYe(context, 1, "账单查询");
                }
                break;
            case "122":   //物业费
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        tiaoWuYe(context, 0, "物业账单");
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    tiaoWuYe(context, 0, "物业账单");
                }
                break;
            case "123"://停车费
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        tiaoWuYe(context, 0, "停车费");
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    tiaoWuYe(context, 0, "停车费");
                }
                break;
            case "124"://水费
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, HydropowerCoalCapture.class);
                        // HydropowerCoalCapture takes an int "tag": 0 for id 124, 1 for 125 and 2
                        // for 126. That int alone selects which bill the screen handles.
                        intent.putExtra("tag", 0);
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 0);
                    context.startActivity(intent);
                }
                break;
            case "125"://电费
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, HydropowerCoalCapture.class);
                        intent.putExtra("tag", 1);
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 1);
                    context.startActivity(intent);
                }
                break;
            case "126"://煤气费
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        Intent intent = new Intent(context, HydropowerCoalCapture.class);
                        intent.putExtra("tag", 2);
                        context.startActivity(intent);
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 2);
                    context.startActivity(intent);
                }
                break;
            case "127":
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        tiaoWuYe(context, 0, "取暖费");
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    tiaoWuYe(context, 0, "取暖费");
                }
                break;
            case "128"://收费标准
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
                }
                break;
            case "129":    //小区通知
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, NoticeListActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, NoticeListActivity.class));
                }
                break;
            case "130"://智慧政务
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));//智慧政务
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));//智慧政务
                }

                break;
            case "131":   // 通知切换页面
                // Posted sticky, so EventBus keeps the last ChageFragemtBean and also delivers it
                // to a subscriber that registers after this call. No Activity is started and
                // need_real_name is not checked.
                EventBus.getDefault().postSticky(new ChageFragemtBean());
                break;
            // The default label sits before cases 300 and 301, but Java matches case labels by
            // value, not by position, so those two still run. Any id not listed falls here and
            // does nothing.
            default:
                break;
            case "300"://停车
                if (!TextUtils.isEmpty(appbean.getNeed_real_name()) && appbean.getNeed_real_name().equals("Y")) {
                    if (is_real.equals("Y")) {
                        // Same gate as the 100-series entries. MonthParkActivity opens without
                        // extras and is a different target from ParkActivity under id 118.
                        context.startActivity(new Intent(context, MonthParkActivity.class));
                    } else {
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                    }
                } else {
                    context.startActivity(new Intent(context, MonthParkActivity.class));
                }
                break;
            case "301"://拉起微信小程序
                // Launches a WeChat mini program instead of an app screen and skips the real-name
                // check. A new SDK object is created on every tap; req.userName and req.path
                // choose which program and which page open, and the release type selects the
                // published build.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                req.path = "pages/index/index";  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
        }
    }

    /*跳转到缴费*/
    public static void tiaoWuYe(Context context, int id, String from) {
        // Shared by ids 121, 122, 123 and 127 in both Go overloads. "tag" is an int and "from" a
        // label string, and no community id travels with them.
        context.startActivity(new Intent(context, WuyeBillListActivity.class).putExtra("tag", id).putExtra("from", from));
    }


    /**
     * 根据应用编号跳转，需要实名的功能按实名状态处理：Y 跳转，N 提示实名，P 弹出审核提示
     */
    public static void Go(String is_real, Context context, CommunityHome data, Community community, String telephone, String weather) {
        // The caller supplies the status, the menu entry and the community row; this overload does
        // not read the database itself. is_real must be non-null, because a switch on a null
        // string throws NullPointerException. Inside a gated case only "Y", "N" and "P" do
        // anything; other values fall through silently. community must be non-null for the
        // cases that read it: 100, 102, 107, 114, 119 and 128. This switch has no 200-series, 300
        // or 301 cases and no default, so those ids do nothing here.
        CommunitDao communitDao = CommunitDao.getInstance(context);
        // Stored only so the prompt's click handler can reach the DAO; this overload never queries
        // it itself.
        SCommunitDao = communitDao;
        // data.getApp_home_id() must be non-null, for the same reason as is_real. needRealName is
        // read once here, whereas the AppBean overload calls its getter again in every case.
        String appHomeId = data.getApp_home_id();
        String needRealName = data.getNeed_real_name();
        // Ids are compared as exact Strings, so a value such as "0100" or " 100" matches no case
        // and the tap is ignored without any message.
        switch (appHomeId) {
            case "100"://物业服务
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    // Unlike the AppBean overload, the inner switch names each status: "Y" opens
                    // the screen, "N" hands the empty Dialog to initselectvillage, and "P" shows a
                    // CurrencyDialog directly. For "N", initselectvillage decides again from the
                    // stored row rather than from is_real: if that row says "Y", nothing appears;
                    // if no row exists, it behaves as "N" and shows the prompt.
                    switch (is_real) {
                        case "Y":
                            // This overload adds the caller's telephone and weather text to the
                            // extras that the AppBean overload also sends.
                            context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", is_real).putExtra("property_full_name", community.getProperty_full_name()).putExtra("property_telephone", telephone).putExtra("weather_txt", weather));
                            break;
                        case "N":
                            // The Dialog created here is configured and shown only if
                            // initselectvillage finds status "N" in the stored row, or finds no
                            // row at all.
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            // The pending status is answered here directly, without the database
                            // reread that the "N" path goes through.
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    // Ungated path: "tag" still carries the caller's raw status string, whatever
                    // that value is.
                    context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", is_real).putExtra("property_full_name", community.getProperty_full_name()).putExtra("property_telephone", telephone).putExtra("weather_txt", weather));
                }
                break;
            case "101":    //租房时代
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, RealEstateInformation.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, RealEstateInformation.class));
                }
                break;
            case "102"://健康管家
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id()).putExtra("property_id", community.getProperty_id()));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", community.getCommunity_id()).putExtra("property_id", community.getProperty_id()));
                }
                break;
            case "103"://智能家居
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            // Same extras as in the AppBean overload: a fixed id of 2 and the
                            // status passed in by the caller.
                            context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", is_real));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", is_real));
                }
                break;
            case "104"://跳蚤市场
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, FleaMarketActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, FleaMarketActivity.class));
                }
                break;
            case "105"://超值折扣，不看是否需要实名，始终按实名状态处理
                // Because no need_real_name check wraps this switch, a status other than "Y", "N"
                // or "P" gets no response from this entry. Every other entry would open in that
                // situation when it is not gated.
                switch (is_real) {
                    case "Y":
                        context.startActivity(new Intent(context, SideDiscountActivity.class));//超值折扣
                        break;
                    case "N":
                        Dialog dialog = new Dialog(context, R.style.circularDialog);
                        initselectvillage(context, dialog);
                        break;
                    case "P":
                        CurrencyDialog currencyDialog = new CurrencyDialog(context);
                        currencyDialog.show();
                        break;
                }
                break;
            case "106"://居家服务
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
                }


                break;
            case "107"://社区活动
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ActivityList.class).putExtra("community_id", community.getCommunity_id()));//活动列表
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ActivityList.class).putExtra("community_id", community.getCommunity_id()));//活动列表
                }


                break;
            case "108"://楼楼看
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, LLKActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, LLKActivity.class));
                }

                break;
            case "109"://小区报修
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, RepairsActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, RepairsActivity.class));
                }
                break;
            case "110"://小区表扬
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "2"));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "2"));
                }
                break;
            case "111"://小区投诉
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "0"));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ParseActivity2.class).putExtra("tousu", "0"));
                }
                break;
            case "112":
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            // Status "Y" only produces the same toast as the ungated branch; no
                            // screen is opened.
                            ToastUtil.show("开发中，敬请期待");
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    ToastUtil.show("开发中，敬请期待");
                }
                break;
            case "113":
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, BanshizhinanActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, BanshizhinanActivity.class));
                }
                break;
            case "114"://小区介绍
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, VillageDetailsActivity.class).putExtra("community_id", community.getCommunity_id()));
                }

                break;
            case "115"://小区通讯录
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, TongxunluActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, TongxunluActivity.class));
                }

                break;
            case "116"://小区交通
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
                }
                break;
            case "117"://访客通行
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, VisitorPasses.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, VisitorPasses.class));
                }
                break;
            case "118"://智能停车
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ParkActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ParkActivity.class));
                }
                break;
            case "119"://物业账单
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, PropertyBillActivity.class).putExtra("community_id", community.getCommunity_id()));
                }
                break;
            case "120":
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, Recharge.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, Recharge.class));
                }
                break;
            case "121"://缴费查询
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            // The tag and label pairs match the AppBean overload case for case, so
                            // both routes open the bill screen in the same mode.
                            tiaoWuYe(context, 1, "账单查询");
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    tiaoWuYe(context, 1, "账单查询");
                }
                break;
            case "122":   //物业费
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            tiaoWuYe(context, 0, "物业账单");
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    tiaoWuYe(context, 0, "物业账单");
                }
                break;
            case "123"://停车费
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            tiaoWuYe(context, 0, "停车费");
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    tiaoWuYe(context, 0, "停车费");
                }
                break;
            case "124"://水费
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            // Same 0, 1 and 2 mapping as in the AppBean overload; both switches
                            // must change together, or the two routes would open different bills
                            // for the same id.
                            Intent intent = new Intent(context, HydropowerCoalCapture.class);
                            intent.putExtra("tag", 0);
                            context.startActivity(intent);
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 0);
                    context.startActivity(intent);
                }

                break;
            case "125"://电费
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            Intent intent = new Intent(context, HydropowerCoalCapture.class);
                            intent.putExtra("tag", 1);
                            context.startActivity(intent);
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 1);
                    context.startActivity(intent);
                }
                break;
            case "126"://煤气费
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            Intent intent = new Intent(context, HydropowerCoalCapture.class);
                            intent.putExtra("tag", 2);
                            context.startActivity(intent);
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    Intent intent = new Intent(context, HydropowerCoalCapture.class);
                    intent.putExtra("tag", 2);
                    context.startActivity(intent);
                }
                break;
            case "127":
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            tiaoWuYe(context, 0, "取暖费");
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    tiaoWuYe(context, 0, "取暖费");
                }
                break;
            case "128"://收费标准
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community.getCommunity_id()));
                }


                break;
            case "129":    //小区通知
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, NoticeListActivity.class));
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, NoticeListActivity.class));
                }


                break;
            case "130"://智慧政务
                if (!TextUtils.isEmpty(needRealName) && needRealName.equals("Y")) {
                    switch (is_real) {
                        case "Y":
                            context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));//智慧政务
                            break;
                        case "N":
                            Dialog dialog = new Dialog(context, R.style.circularDialog);
                            initselectvillage(context, dialog);
                            break;
                        case "P":
                            CurrencyDialog currencyDialog = new CurrencyDialog(context);
                            currencyDialog.show();
                            break;
                    }
                } else {
                    context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));//智慧政务
                }

                break;
            case "131":   // 通知切换页面
                // Unlike the AppBean overload, this path posts the event without requiring any
                // stored community row first.
                EventBus.getDefault().postSticky(new ChageFragemtBean());
                break;
        }
    }

    /**
     * Decides from the first stored Community row whether to prompt for verification. Status "N",
     * or no row at all, fills and shows the passed Dialog; "P" shows a CurrencyDialog and leaves
     * the Dialog unused; any other status, including "Y", does nothing. context must be an
     * Activity, because the "N" path casts it.
     */
    public static void initselectvillage(final Context context, Dialog dialog) {
        CommunitDao communitDao = CommunitDao.getInstance(context);
        // Stored so that the "go verify" listener, which runs after this method returns, can query
        // the DAO.
        SCommunitDao = communitDao;
        Community community = null;
        List<Community> list = null;
        try {
            // A SQLException leaves list null, and that is handled like an empty table. A database
            // error therefore ends in the prompt, because the code below substitutes a row marked
            // "N".
            list = communitDao.getCalls();
        } catch (SQLException e) {
        }
        if (list != null && list.size() > 0) {
            community = list.get(0);
            String is_true = community.getIs_real();
            if (is_true.equals("Y")) {

            }
        }
        if (community == null) {
            // An empty Community marked "N" sends the no-row case into the prompt branch below.
            community = new Community();
            community.setIs_real("N");
        }
        // equals is called on the stored value, so the row's status must be non-null. The
        // comparison is case-sensitive: a lowercase "n" matches neither branch, and nothing is
        // shown.
        if (community.getIs_real().equals("N")) {// 未实名时弹出去认证的提示框
            // Both flags let the user close the prompt by tapping outside it or pressing back,
            // without either button's listener running.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // Inflating with a null parent means the layout root's own size attributes are not
            // applied. The window size is set explicitly further down instead.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
            view.setBackgroundColor(0x99999999);
            dialog.setContentView(view);
            // lp is fetched here but takes effect only when it is passed back to setAttributes
            // just before the dialog is shown.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Both ids must exist in dialog_tongyong; otherwise findViewById returns null and the
            // setText calls below throw.
            TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
            TextView tv_njoinvillage = (TextView) view.findViewById(R.id.tv_njoinvillage);
            // The button labels come from string resources, while the message text set further
            // down is a literal in code.
            tv_exit.setText(context.getString(R.string.king_know));
            tv_njoinvillage.setText(context.getString(R.string.go_make_sure));
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the prompt; nothing is written to preferences or started.
                    dialog.dismiss();
                }
            });
            tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads a separate preference flag, not the database status that opened this
                    // prompt. If that flag holds anything other than "N", the tap only dismisses
                    // the dialog.
                    String is_true_name = SharedPreUtils.getString("is_true_name", "N", context);
                    //======== 只处理未实名方案====
                    if (is_true_name.equals("N")) {
                        // Uses the static field rather than the DAO local to the enclosing call,
                        // so it sees whichever DAO was stored last.
                        CommunitDao communitDao = SCommunitDao;
                        List<Community> list = null;

                        try {
                            // The row is fetched again at click time, so it reflects changes made
                            // while the prompt was open. An error or an empty table skips straight
                            // to dismiss.
                            list = communitDao.getCalls();
                        } catch (SQLException e) {
                        }

                        if (list != null && list.size() > 0) {
                            Community current = list.get(0);
                            // Copies the current community into preferences before
                            // IdChangeActivity opens. Several values are written under two keys
                            // each: the city id as city_ids and city_id, the community id as
                            // home_ids and Village_id, and the city and community names twice.
                            // Readers of either key therefore see the same value. isBack is set to
                            // "y" on every such tap.
                            SharedPreUtils.putString("isBack", "y", context);
                            SharedPreUtils.putString("citys", current.getCity_name(), context);
                            SharedPreUtils.putString("homes", current.getCommunity_name(), context);
                            SharedPreUtils.putString("city_ids", current.getCity_id(), context);
                            SharedPreUtils.putString("city_id", current.getCity_id(), context);
                            SharedPreUtils.putString("home_ids", current.getCommunity_id(), context);
                            SharedPreUtils.putString("Village_id", current.getCommunity_id(), context);
                            SharedPreUtils.putString("mycommunity_ids", current.getMycommunity_id(), context);
                            SharedPreUtils.putString("verify_type", current.getVerify_type(), context);
                            SharedPreUtils.putString("cityNmamw", current.getCity_name(), context);
                            SharedPreUtils.putString("VillageName", current.getCommunity_name(), context);
                            String is_true1 = current.getRoom_id();
                            // Started from the prompt's context; the dialog is dismissed right
                            // after, whether or not a row was found.
                            context.startActivity(new Intent(context, IdChangeActivity.class));
                        }
                    }
                    // Runs on every path through this listener, so the prompt never stays open
                    // after this button is tapped.
                    dialog.dismiss();
                }
            });
            // The message is a fixed literal, so the prompt reads the same for every gated entry,
            // regardless of which one was tapped.
            final TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
            tv_villagename.setText("只有通过实名认证才能使用此功能");
            ((Activity) context).getWindowManager().getDefaultDisplay();
            // WRAP_CONTENT on both axes lets the window size follow the inflated layout.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            // Showing is the last step, so the window attributes above are already applied when
            // the dialog appears.
            dialog.show();
        } else if (community.getIs_real().equals("P")) {
            // In this branch the passed Dialog is never configured or shown; the caller's instance
            // is simply dropped.
            CurrencyDialog currencyDialog = new CurrencyDialog(context);
            currencyDialog.show();
        }
    }


    /*设置图文*/
    public static void setTuWen(Context context, ImageView iv_icon, TextView txt, CommunityHome appbean) {
        // The label comes straight from app_home_menu, so it is set even for ids that have no icon
        // below.
        txt.setText(appbean.getApp_home_menu());
        // app_home_id must be non-null. Ids 100 to 131 each map to one drawable. Ids 200 to 206,
        // 300 and 301, which the AppBean Go handles, have no icon here and fall to default.
        switch (appbean.getApp_home_id()) {
            case "100":
                iv_icon.setImageResource(R.drawable.icon_n_032x1);
                break;
            case "101":
                iv_icon.setImageResource(R.drawable.icon_n_042x2);
                break;
            case "102":
                iv_icon.setImageResource(R.drawable.icon_n_052x3);
                break;
            case "103":
                iv_icon.setImageResource(R.drawable.icon_n_062x4);
                break;
            case "104":
                iv_icon.setImageResource(R.drawable.icon_n_072x5);
                break;
            case "105":
                iv_icon.setImageResource(R.drawable.icon_n_082x6);
                break;
            case "106":
                iv_icon.setImageResource(R.drawable.icon_n_092x7);
                break;
            case "107":
                iv_icon.setImageResource(R.drawable.icon_n_102x8);
                break;
            case "108":
                iv_icon.setImageResource(R.drawable.kaimen);
                break;
            case "109":
                iv_icon.setImageResource(R.drawable.baoxiu);
                break;
            case "110":
                iv_icon.setImageResource(R.drawable.biaoyang);
                break;
            case "111":
                iv_icon.setImageResource(R.drawable.tousu);
                break;
            case "112":
                iv_icon.setImageResource(R.drawable.wuyefuwu);
                break;
            case "113":
                iv_icon.setImageResource(R.drawable.banshizhinan);
                break;
            case "114":
                iv_icon.setImageResource(R.drawable.xiaoqujieshao);
                break;
            case "115":
                iv_icon.setImageResource(R.drawable.tongxunlu);
                break;
            case "116":
                iv_icon.setImageResource(R.drawable.xiaoqujiaotong);
                break;
            case "117":
                iv_icon.setImageResource(R.drawable.fangketongxing);
                break;
            case "118":
                iv_icon.setImageResource(R.drawable.zhinengtingche);
                break;
            case "119":
                iv_icon.setImageResource(R.drawable.wuyezhangdan);
                break;
            case "120":
                iv_icon.setImageResource(R.drawable.yujiaofei);
                break;
            case "121":
                iv_icon.setImageResource(R.drawable.zhangdancx);
                break;
            case "122":
                iv_icon.setImageResource(R.drawable.wuyefei);
                break;
            case "123":
                iv_icon.setImageResource(R.drawable.tingchefei);
                break;
            case "124":
                iv_icon.setImageResource(R.drawable.shuifei);
                break;
            case "125":
                iv_icon.setImageResource(R.drawable.dianfei);
                break;
            case "126":
                iv_icon.setImageResource(R.drawable.meiqifei);
                break;
            case "127":
                iv_icon.setImageResource(R.drawable.qunuanfei);
                break;
            case "128":
                iv_icon.setImageResource(R.drawable.shoufeibiaozhun);
                break;
            case "129":
                iv_icon.setImageResource(R.drawable.tongzhi);
                break;
            case "130":
                iv_icon.setImageResource(R.drawable.zhihuizhengwu);
                break;
            case "131":
                iv_icon.setImageResource(R.drawable.sqsc);
                break;
            // Leaves iv_icon untouched, so it keeps whatever image it showed before this call.
            default:
                break;
        }
    }


}
