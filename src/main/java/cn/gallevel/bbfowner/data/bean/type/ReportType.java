/*
 * Defines report categories, each with a label, a page title, normal and selected drawables and a
 * numeric code, and maps a page code string to the categories a page shows and the one that starts
 * selected. For SERVER, COMPLAINT and both binJiang codes the default is also the first list
 * entry; PRAISE shares the complaint and praise list but defaults to praise, its second entry.
 */
package cn.gallevel.bbfowner.data.bean.type;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public enum ReportType {
    indoor("室内","报事报修",R.drawable.bt_maintain_indoor,R.drawable.bt_maintain_indoor_choosed,1),
    common("公区","报事报修",R.drawable.bt_maintain_public,R.drawable.bt_maintain_public_choosed,2),
    complaint("投诉","新增投诉",R.drawable.ic_complain,R.drawable.ic_complain_press,3),
    praise("表扬","新增表扬",R.drawable.ic_suggest,R.drawable.ic_suggest_press,4),

    proposal("建议","新增表扬",R.drawable.ic_proposal,R.drawable.ic_proposal_press,5),
    cleanGovernment("廉政","新增表扬",R.drawable.ic_clean_government,R.drawable.ic_clean_government_press,6);


    public String StyleName;
    public String styleTitle;
    public int DefaultIcon;
    public int ChooseIcon;
    public int Code;
    ReportType(String StyleName, String styleTitle, int DefaultIcon, int ChooseIcon, int code) {
        this.StyleName = StyleName;
        this.styleTitle = styleTitle;
        this.DefaultIcon = DefaultIcon;
        this.ChooseIcon = ChooseIcon;
        this.Code = code;
    }

    public static List<ReportType> getPageReportType(String PageCode) {
        // Builds the list in the initializer of an anonymous ArrayList subclass; an unrecognized
        // code falls to the empty default and yields an empty list, while a null code throws
        // NullPointerException from the string switch.
        return new ArrayList<ReportType>() {{
            switch (PageCode) {
                case "SERVER":
                    add(ReportType.indoor);
                    add(ReportType.common);
                    break;
                case "PRAISE":
                case "COMPLAINT":
                    add(ReportType.complaint);
                    add(ReportType.praise);
                    break;
                case "COMPLAINT_binJiang":
                case "PRAISE_binJiang":
                    add(ReportType.proposal);
                    add(ReportType.praise);
                    add(ReportType.cleanGovernment);
                    add(ReportType.complaint);
                    break;
                default:
            }
        }};
    }

    /**
     * Returns null for any unrecognized page code, so callers must check the result; a null code
     * throws NullPointerException.
     */
    public static ReportType getDefaultReportType(String PageCode) {
        switch (PageCode) {
            case "SERVER":
                return indoor;
            case "PRAISE":
                return praise;
            case "COMPLAINT":
                return complaint;
            case "COMPLAINT_binJiang":
                return proposal;
            case "PRAISE_binJiang":
                return proposal;
            default:
                return null;

        }
    }
}
