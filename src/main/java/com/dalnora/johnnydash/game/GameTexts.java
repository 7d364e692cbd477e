/*
 * Builds localized game texts from Android string resources through the given activity.
 * loadCostumeMissions packs each costume mission into one semicolon-separated string of name,
 * description and six numbers. getPoliceQuote maps a quote number to one of the police quote
 * strings and falls back to a fixed text. Every call reads the resources again, so results follow
 * the activity's current locale.
 */
package com.dalnora.johnnydash.game;

import com.dalnora.johnnydash.R;
import com.dalnora.johnnydash.framework.impl.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class GameTexts {

    // each entry: name;description;followed by the mission's numeric parameters
    public static List loadCostumeMissions(GameActivity activity) {

        // The initial capacity of 12 is only a sizing hint; eleven entries are added.
        List<String> costumeMissions = new ArrayList<String>(12);

        // Name and description come first and the numbers after them. A reader that splits on ';'
        // relies on the resource texts containing no ';', or the numeric fields shift.
        costumeMissions.add(activity.getString(R.string.mission_costume2_nome) + ";" + activity.getString(R.string.mission_costume2_desc) + ";1;350;4;20;7;2");
        costumeMissions.add(activity.getString(R.string.mission_costume3_nome) + ";" + activity.getString(R.string.mission_costume3_desc) + ";1;800;8;5;7;4");
        costumeMissions.add(activity.getString(R.string.mission_costume4_nome) + ";" + activity.getString(R.string.mission_costume4_desc) + ";1;1350;5;30;11;65");
        costumeMissions.add(activity.getString(R.string.mission_costume5_nome) + ";" + activity.getString(R.string.mission_costume5_desc) + ";1;1800;4;35;10;0");
        costumeMissions.add(activity.getString(R.string.mission_costume6_nome) + ";" + activity.getString(R.string.mission_costume6_desc) + ";1;2700;7;7;9;3");
        costumeMissions.add(activity.getString(R.string.mission_costume7_nome) + ";" + activity.getString(R.string.mission_costume7_desc) + ";1;3500;6;25;4;60");

        // Unlike most entries, the first number here and in the costume11 entry is 2 rather than
        // 1.
        costumeMissions.add(activity.getString(R.string.mission_costume8_nome) + ";" + activity.getString(R.string.mission_costume8_desc) + ";2;750;1;4800;9;4");
        costumeMissions.add(activity.getString(R.string.mission_costume9_nome) + ";" + activity.getString(R.string.mission_costume9_desc) + ";1;6000;10;0;7;12");
        costumeMissions.add(activity.getString(R.string.mission_costume10_nome) + ";" + activity.getString(R.string.mission_costume10_desc) + ";1;8500;12;70;6;35");
        costumeMissions.add(activity.getString(R.string.mission_costume11_nome) + ";" + activity.getString(R.string.mission_costume11_desc) + ";2;850;7;15;3;200");
        costumeMissions.add(activity.getString(R.string.mission_costume12_nome) + ";" + activity.getString(R.string.mission_costume12_desc) + ";1;17000;10;0;9;7");

        // The list is new on each call, so a caller may modify it without affecting later calls.
        return costumeMissions;
    }

    /**
     * idFrase is zero-based while the resource names count from one: 0 gives policia_frase_1 and
     * 42 gives policia_frase_43.
     */
    public static String getPoliceQuote(int idFrase, GameActivity activity) {

        // Each case resolves its string through the activity at call time, so no quotes are cached
        // here.
        switch (idFrase) {
            case 0:
                return activity.getString(R.string.policia_frase_1);
            case 1:
                return activity.getString(R.string.policia_frase_2);
            case 2:
                return activity.getString(R.string.policia_frase_3);
            case 3:
                return activity.getString(R.string.policia_frase_4);
            case 4:
                return activity.getString(R.string.policia_frase_5);
            case 5:
                return activity.getString(R.string.policia_frase_6);
            case 6:
                return activity.getString(R.string.policia_frase_7);
            case 7:
                return activity.getString(R.string.policia_frase_8);
            case 8:
                return activity.getString(R.string.policia_frase_9);
            case 9:
                return activity.getString(R.string.policia_frase_10);
            case 10:
                return activity.getString(R.string.policia_frase_11);
            case 11:
                return activity.getString(R.string.policia_frase_12);
            case 12:
                return activity.getString(R.string.policia_frase_13);
            case 13:
                return activity.getString(R.string.policia_frase_14);
            case 14:
                return activity.getString(R.string.policia_frase_15);
            case 15:
                return activity.getString(R.string.policia_frase_16);
            case 16:
                return activity.getString(R.string.policia_frase_17);
            case 17:
                return activity.getString(R.string.policia_frase_18);
            case 18:
                return activity.getString(R.string.policia_frase_19);
            case 19:
                return activity.getString(R.string.policia_frase_20);
            case 20:
                return activity.getString(R.string.policia_frase_21);
            case 21:
                return activity.getString(R.string.policia_frase_22);
            case 22:
                return activity.getString(R.string.policia_frase_23);
            case 23:
                return activity.getString(R.string.policia_frase_24);
            case 24:
                return activity.getString(R.string.policia_frase_25);
            case 25:
                return activity.getString(R.string.policia_frase_26);
            case 26:
                return activity.getString(R.string.policia_frase_27);
            case 27:
                return activity.getString(R.string.policia_frase_28);
            case 28:
                return activity.getString(R.string.policia_frase_29);
            case 29:
                return activity.getString(R.string.policia_frase_30);
            case 30:
                return activity.getString(R.string.policia_frase_31);
            case 31:
                return activity.getString(R.string.policia_frase_32);
            case 32:
                return activity.getString(R.string.policia_frase_33);
            case 33:
                return activity.getString(R.string.policia_frase_34);
            case 34:
                return activity.getString(R.string.policia_frase_35);
            case 35:
                return activity.getString(R.string.policia_frase_36);
            case 36:
                return activity.getString(R.string.policia_frase_37);
            case 37:
                return activity.getString(R.string.policia_frase_38);
            case 38:
                return activity.getString(R.string.policia_frase_39);
            case 39:
                return activity.getString(R.string.policia_frase_40);
            case 40:
                return activity.getString(R.string.policia_frase_41);
            case 41:
                return activity.getString(R.string.policia_frase_42);
            case 42:
                return activity.getString(R.string.policia_frase_43);
        }

        // Any idFrase outside 0 to 42, including negative values, returns this line break plus
        // ellipsis instead of throwing.
        return "\n...";

    }
}
