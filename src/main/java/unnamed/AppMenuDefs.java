/*
 * Groups three menu enums. ServiceType ties each service code to a name string and an icon
 * drawable, and resolves codes without regard to case through a static map filled once when the
 * enum loads. HelpItem and MailSetting each pair a numeric code with a string resource and print
 * their constant name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;
import jp.co.velsalio.timesapps4biz.R;

public interface AppMenuDefs {
    enum ServiceType{
        Receipt(TimesAppsDef.BukService.Receipt.code(),R.string.bukidx_service_receipt,R.drawable.std_menu_area_service_receipt),
        Senyen(TimesAppsDef.BukService.Senyen.code(),R.string.bukidx_service_senyen,R.drawable.std_menu_area_service_senyen),
        Credit(TimesAppsDef.BukService.Credit.code(),R.string.bukidx_service_credit,R.drawable.std_menu_area_service_credit),
        Tbc(TimesAppsDef.BukService.Tbc.code(),R.string.bukidx_service_tbc,R.drawable.std_menu_area_service_tbc),
        Ticket(TimesAppsDef.BukService.Ticket.code(),R.string.bukidx_service_ticket,R.drawable.std_menu_area_service_ticket),
        Emoney(TimesAppsDef.BukService.Emoney.code(),R.string.bukidx_service_emoney,R.drawable.std_menu_area_service_emoney),
        Charge(TimesAppsDef.BukService.Charge.code(),R.string.bukidx_service_charge,R.drawable.std_menu_area_service_charge),
        TpStation(TimesAppsDef.BukService.TpStation.code(),R.string.bukidx_service_tp_station,R.drawable.std_menu_area_service_tp_station),
        TccDiscount(TimesAppsDef.BukService.TccDiscount.code(),R.string.bukidx_service_tcc_disc,R.drawable.std_menu_area_service_tcc_disc),
        PointUp(TimesAppsDef.BukService.PointUp.code(),R.string.bukidx_service_point_up,R.drawable.std_menu_area_service_point_up);

        // Lookup by lower-cased service code
        private static final Map<String, ServiceType> byCode = new HashMap<String, ServiceType>();
        static {
            // Runs after all constants exist; if two codes lowercase to the same text, the later
            // constant replaces the earlier one in the map.
            for (ServiceType v : values()) {
                byCode.put(v.code.toLowerCase(), v);
            }
        }
        private String code;
        private int nameResId;
        /**
         * Package-private, unlike nameResId, so code in this package can read it directly.
         */
        int iconResId;
        ServiceType(String code,int nameResId, int iconResId){
            this.code = code;
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }
        /**
         * Accepts a ServiceType unchanged, or any object whose toString matches a code regardless
         * of case; for example find(ServiceType.Tbc.toString().toUpperCase()) yields Tbc, while
         * null or an unmatched value yields null.
         */
        public static ServiceType find(Object code){
            if(code == null) return null;
            if(code instanceof ServiceType) return (ServiceType)code;
            return byCode.get(code.toString().toLowerCase());
        }
        /**
         * Returns -1 rather than throwing when the code resolves to nothing, so callers must check
         * before using it as a resource id; getIconResId behaves the same.
         */
        public static int getNameResId(Object code){
            ServiceType ele = find(code);
            return (ele == null) ? -1 : ele.nameResId;
        }
        public static int getIconResId(Object code){
            ServiceType ele = find(code);
            return (ele == null) ? -1 : ele.iconResId;
        }

        /**
         * Returning the code means find(type.toString()) resolves back to the same constant.
         */
        @Override
        public String toString(){
            return code;
        }

    }
    /**
     * The codes do not follow declaration order (0, 1, 7, 5, 3, 4, 6), so values() order and code
     * order differ.
     */
    enum HelpItem {
        HowToUse(0,R.string.str_4bizmenu_use),
        Terms(1,R.string.str_4bizmenu_terms),
        PrivacyPolicy(7,R.string.str_4bizmenu_privacy),
        AppFaq(5,R.string.str_4bizmenu_faq_app),
        Faq(3,R.string.str_4bizmenu_faq),
        Contact(4,R.string.str_4bizmenu_contact),
        License(6,R.string.str_4bizmenu_license),

        /**
         * The lone semicolon closes the constant list after the trailing comma.
         */
        ;
        private int code;
        public int stringResId;
        HelpItem(int code,int stringResId){
            this.code = code;
            this.stringResId = stringResId;
        }
        @Override
        public String toString(){
            return this.name();
        }
    }
    /**
     * Here the codes 0 to 3 follow declaration order.
     */
    enum MailSetting{
        TbcNo(0,R.string.bukidx_5bizSetting_tbcno),
        Email(1,R.string.bukidx_5bizSetting_birthMailadr),
        Mailmaga(2,R.string.bukidx_5bizSetting_tp_mailmaga),
        Leave(3,R.string.bukidx_5bizSetting_tp_taikai);
        private int code;
        public int stringResId;
        MailSetting(int code,int stringResId){
            this.code = code;
            this.stringResId = stringResId;
        }
        @Override
        public String toString(){
            return this.name();
        }
    }
}
