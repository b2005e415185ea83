/*
 * A table of 134 integer content identifiers, written as plain literals. There is one constant per
 * article, two index constants and three Fagerstrem result entries. The values form one unbroken
 * run of consecutive integers, 2131689472 through 2131689605, ordered by the alphabetical order of
 * the constant names, so every value is distinct. Nothing here maps a value back to its name, and
 * a caller holding a name string works with that string rather than these numbers.
 */
package ru.dalmera.smokingcessation;

/**
 * Final and holding only static constants, so it carries no state and is read only through its
 * fields.
 */
public final class ContentIds {

    /**
     * achievements_index holds the lowest value in the table, directly before the achievement
     * article block.
     */
    public static final int achievements_index = 2131689472;
    /**
     * Declared second, yet its value 2131689600 lies inside the article run, between the science
     * block and the special articles, where its name sorts.
     */
    public static final int article_index = 2131689600;

    /**
     * Fourteen achievement article ids, 2131689473 to 2131689486, one per name in alphabetical
     * order. A new entry needs a value outside 2131689472 to 2131689605, because every number in
     * that run is taken.
     */
    public static final int article_achievement_artpr = 2131689473;
    public static final int article_achievement_bronchs = 2131689474;
    public static final int article_achievement_circ = 2131689475;
    public static final int article_achievement_coughs = 2131689476;
    public static final int article_achievement_lowco = 2131689477;
    public static final int article_achievement_lowhrtrsk = 2131689478;
    public static final int article_achievement_lowlungcncr = 2131689479;
    public static final int article_achievement_lowstrokersk = 2131689480;
    public static final int article_achievement_luvol = 2131689481;
    public static final int article_achievement_nicele = 2131689482;
    public static final int article_achievement_normox = 2131689483;
    public static final int article_achievement_start = 2131689484;
    public static final int article_achievement_super = 2131689485;
    public static final int article_achievement_tns = 2131689486;

    /**
     * The largest block: 79 facts ids from 2131689487 to 2131689565, each one greater than the
     * constant above it.
     */
    public static final int article_group_facts_25years = 2131689487;
    public static final int article_group_facts_arthritis = 2131689488;
    public static final int article_group_facts_backhurts = 2131689489;
    public static final int article_group_facts_blvdestruct = 2131689490;
    public static final int article_group_facts_brain = 2131689491;
    public static final int article_group_facts_brainissues = 2131689492;
    public static final int article_group_facts_brainriskagain = 2131689493;
    public static final int article_group_facts_breastcancer = 2131689494;
    public static final int article_group_facts_bueriedalive = 2131689495;
    public static final int article_group_facts_bvesselchild = 2131689496;
    public static final int article_group_facts_cataract = 2131689497;
    public static final int article_group_facts_childmeningitis = 2131689498;
    public static final int article_group_facts_children = 2131689499;
    public static final int article_group_facts_childrenriskbeh = 2131689500;
    public static final int article_group_facts_childrndsses = 2131689501;
    public static final int article_group_facts_chldrnhearingloss = 2131689502;
    public static final int article_group_facts_chldrpsyfault = 2131689503;
    public static final int article_group_facts_cis = 2131689504;
    public static final int article_group_facts_cognitionfault = 2131689505;
    public static final int article_group_facts_deathrisk = 2131689506;
    public static final int article_group_facts_deathriskyouth = 2131689507;
    public static final int article_group_facts_diabetesrisk = 2131689508;
    public static final int article_group_facts_diabetesriskagain = 2131689509;
    public static final int article_group_facts_endangeredwomen = 2131689510;
    public static final int article_group_facts_epigeneticeffect = 2131689511;
    public static final int article_group_facts_eurocancer = 2131689512;
    public static final int article_group_facts_eyesightloss = 2131689513;
    public static final int article_group_facts_familyleukemia = 2131689514;
    public static final int article_group_facts_fatchild = 2131689515;
    public static final int article_group_facts_fatnstupid = 2131689516;
    public static final int article_group_facts_fda = 2131689517;
    public static final int article_group_facts_fetusimmunityproblems = 2131689518;
    public static final int article_group_facts_fetusreaction = 2131689519;
    public static final int article_group_facts_genes = 2131689520;
    public static final int article_group_facts_haemorragerisk = 2131689521;
    public static final int article_group_facts_hearing = 2131689522;
    public static final int article_group_facts_hemordeathrisk = 2131689523;
    public static final int article_group_facts_hivtime = 2131689524;
    public static final int article_group_facts_homehealthrisk = 2131689525;
    public static final int article_group_facts_inflamation = 2131689526;
    public static final int article_group_facts_lethaloncology = 2131689527;
    public static final int article_group_facts_lifetimeloss = 2131689528;
    public static final int article_group_facts_lilpassivesmogirls = 2131689529;
    public static final int article_group_facts_longrelationeffect = 2131689530;
    public static final int article_group_facts_lowsight = 2131689531;
    public static final int article_group_facts_memory = 2131689532;
    public static final int article_group_facts_memoryfault = 2131689533;
    public static final int article_group_facts_morealco = 2131689534;
    public static final int article_group_facts_morecancer = 2131689535;
    public static final int article_group_facts_moreweight = 2131689536;
    public static final int article_group_facts_morningsmoking = 2131689537;
    public static final int article_group_facts_muscleloss = 2131689538;
    public static final int article_group_facts_mutations = 2131689539;
    public static final int article_group_facts_neuroweak = 2131689540;
    public static final int article_group_facts_nonsmokingcancer = 2131689541;
    public static final int article_group_facts_notevenlungs = 2131689542;
    public static final int article_group_facts_numberedcancer = 2131689543;
    public static final int article_group_facts_onkogenesis = 2131689544;
    public static final int article_group_facts_oralcancer = 2131689545;
    public static final int article_group_facts_ostheoporosis = 2131689546;
    public static final int article_group_facts_outismchild = 2131689547;
    public static final int article_group_facts_passive = 2131689548;
    public static final int article_group_facts_passivecancer = 2131689549;
    public static final int article_group_facts_passiveteeth = 2131689550;
    public static final int article_group_facts_plasticsurgery = 2131689551;
    public static final int article_group_facts_poor = 2131689552;
    public static final int article_group_facts_pregnancy = 2131689553;
    public static final int article_group_facts_psoriasis = 2131689554;
    public static final int article_group_facts_room = 2131689555;
    public static final int article_group_facts_schizosmoking = 2131689556;
    public static final int article_group_facts_skindamage = 2131689557;
    public static final int article_group_facts_sleepdis = 2131689558;
    public static final int article_group_facts_sloth = 2131689559;
    public static final int article_group_facts_surgeryrisk = 2131689560;
    public static final int article_group_facts_teethfault = 2131689561;
    public static final int article_group_facts_tenaway = 2131689562;
    public static final int article_group_facts_usa = 2131689563;
    public static final int article_group_facts_who = 2131689564;
    public static final int article_group_facts_womenpause = 2131689565;

    /**
     * The mihts group holds a single id, 2131689566, which falls between the facts and motivation
     * blocks by name order.
     */
    public static final int article_group_mihts_pipesigar = 2131689566;

    /**
     * Twelve motivation ids, 2131689567 through 2131689578, continuing directly from the mihts
     * entry.
     */
    public static final int article_group_motivation_cardiorestore = 2131689567;
    public static final int article_group_motivation_cessation = 2131689568;
    public static final int article_group_motivation_coffeblock = 2131689569;
    public static final int article_group_motivation_deth = 2131689570;
    public static final int article_group_motivation_insurance = 2131689571;
    public static final int article_group_motivation_makesold = 2131689572;
    public static final int article_group_motivation_nopleasure = 2131689573;
    public static final int article_group_motivation_prohibitionbirth = 2131689574;
    public static final int article_group_motivation_returninglifespan = 2131689575;
    public static final int article_group_motivation_smokealkolink = 2131689576;
    public static final int article_group_motivation_stroke = 2131689577;
    public static final int article_group_motivation_why = 2131689578;

    /**
     * Ten myths ids, 2131689579 through 2131689588. They sort after motivation and follow it
     * without a gap.
     */
    public static final int article_group_myths_alcorelieveblock = 2131689579;
    public static final int article_group_myths_anxietystressdepr = 2131689580;
    public static final int article_group_myths_braindegeneration = 2131689581;
    public static final int article_group_myths_depressionanxiety = 2131689582;
    public static final int article_group_myths_diyorfactored = 2131689583;
    public static final int article_group_myths_nostressrelieve = 2131689584;
    public static final int article_group_myths_noweightctrl = 2131689585;
    public static final int article_group_myths_rarekills = 2131689586;
    public static final int article_group_myths_themostharmful = 2131689587;
    public static final int article_group_myths_weakssesment = 2131689588;

    /**
     * The root group has one entry, 2131689589, between the myths and science blocks.
     */
    public static final int article_group_root_cancers = 2131689589;

    /**
     * Ten science ids from 2131689590 to 2131689599. edevices and edevices01 are separate
     * constants with the adjacent values 2131689594 and 2131689595.
     */
    public static final int article_group_science_60n70 = 2131689590;
    public static final int article_group_science_bacteria = 2131689591;
    public static final int article_group_science_cells = 2131689592;
    public static final int article_group_science_dangerousfruits = 2131689593;
    public static final int article_group_science_edevices = 2131689594;
    public static final int article_group_science_edevices01 = 2131689595;
    public static final int article_group_science_passivenikotineattr = 2131689596;
    public static final int article_group_science_prospectivemem = 2131689597;
    public static final int article_group_science_reprodtip = 2131689598;
    public static final int article_group_science_spine = 2131689599;

    /**
     * The two special root ids, 2131689601 and 2131689602, come right after article_index. The
     * licenses name matches the string tag that BaseActivity opens from its legal menu item.
     */
    public static final int article_special_root_info = 2131689601;
    public static final int article_special_root_licenses = 2131689602;

    /**
     * The three Fagerstrem result constants are listed in the order 6_10, 4_5, 0_3, yet their
     * values rise the other way, following name order. 0_3 is 2131689603, 4_5 is 2131689604, and
     * 6_10 is 2131689605, the largest value in the table.
     */
    public static final int fagerstrem_result_6_10 = 2131689605;
    public static final int fagerstrem_result_4_5 = 2131689604;
    public static final int fagerstrem_result_0_3 = 2131689603;

}
