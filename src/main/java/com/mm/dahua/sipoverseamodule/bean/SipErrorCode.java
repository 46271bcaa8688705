/*
 * Turns numeric SIP status values into localized text from the app's string resources. Callers
 * pass an Android Context and a code; the class holds the recognized codes as int constants and
 * one static lookup that picks a string resource id and resolves it through the Context. It keeps
 * no state between calls.
 */
package com.mm.dahua.sipoverseamodule.bean;

import android.content.Context;

import com.mm.dahua.sipoverseamodule.R;

public class SipErrorCode {

    /**
     * Each constant's value equals the number in its name, and these values are exactly the cases
     * the lookup recognizes; a code added here without a matching case and string resource still
     * maps to the unknown text.
     */
    public static final int SIP_ERR_100 = 100;
    public static final int SIP_ERR_180 = 180;
    public static final int SIP_ERR_181 = 181;
    public static final int SIP_ERR_182 = 182;
    public static final int SIP_ERR_200 = 200;
    public static final int SIP_ERR_300 = 300;
    public static final int SIP_ERR_301 = 301;
    public static final int SIP_ERR_302 = 302;
    public static final int SIP_ERR_305 = 305;
    public static final int SIP_ERR_380 = 380;
    public static final int SIP_ERR_400 = 400;
    public static final int SIP_ERR_401 = 401;
    public static final int SIP_ERR_402 = 402;
    public static final int SIP_ERR_403 = 403;
    public static final int SIP_ERR_404 = 404;
    public static final int SIP_ERR_405 = 405;
    public static final int SIP_ERR_406 = 406;
    public static final int SIP_ERR_407 = 407;
    public static final int SIP_ERR_408 = 408;
    public static final int SIP_ERR_410 = 410;
    public static final int SIP_ERR_413 = 413;
    public static final int SIP_ERR_414 = 414;
    public static final int SIP_ERR_415 = 415;
    public static final int SIP_ERR_416 = 416;
    public static final int SIP_ERR_420 = 420;
    public static final int SIP_ERR_421 = 421;
    public static final int SIP_ERR_423 = 423;
    public static final int SIP_ERR_480 = 480;
    public static final int SIP_ERR_481 = 481;
    public static final int SIP_ERR_482 = 482;
    public static final int SIP_ERR_483 = 483;
    public static final int SIP_ERR_484 = 484;
    public static final int SIP_ERR_485 = 485;
    public static final int SIP_ERR_486 = 486;
    public static final int SIP_ERR_487 = 487;
    public static final int SIP_ERR_488 = 488;
    public static final int SIP_ERR_491 = 491;
    public static final int SIP_ERR_493 = 493;
    public static final int SIP_ERR_500 = 500;
    public static final int SIP_ERR_501 = 501;
    public static final int SIP_ERR_502 = 502;
    public static final int SIP_ERR_503 = 503;
    public static final int SIP_ERR_504 = 504;
    public static final int SIP_ERR_505 = 505;
    public static final int SIP_ERR_513 = 513;
    public static final int SIP_ERR_600 = 600;
    public static final int SIP_ERR_603 = 603;
    public static final int SIP_ERR_604 = 604;
    public static final int SIP_ERR_606 = 606;

    /**
     * Returns the text for errorCode, or an empty string when context is null. Resource ids come
     * from the generated R class, so each case needs a string resource of the same name; for
     * example 486 selects R.string.SIP_ERR_486, while 489, which has no constant, falls to the
     * default.
     */
    public static String getErrorDesc(Context context, int errorCode) {
        // Checked before the switch because the lookup needs the Context; returning an empty
        // string rather than null lets callers concatenate the result without their own null
        // check.
        if (context == null) {
            return "";
        }
        // Assigned on every path, including default, so the compiler accepts its use after the
        // switch.
        int id;
        // Case labels must be compile-time constants, which static final ints with literal
        // initializers are, and duplicate case values would not compile, so each code maps to
        // exactly one resource.
        switch (errorCode) {
            case SIP_ERR_100:
                id = R.string.SIP_ERR_100;
                break;
            case SIP_ERR_180:
                id = R.string.SIP_ERR_180;
                break;
            case SIP_ERR_181:
                id = R.string.SIP_ERR_181;
                break;
            case SIP_ERR_182:
                id = R.string.SIP_ERR_182;
                break;
            // 200 is handled like the other values: it gets its own resource text here rather than
            // any special success handling.
            case SIP_ERR_200:
                id = R.string.SIP_ERR_200;
                break;
            case SIP_ERR_300:
                id = R.string.SIP_ERR_300;
                break;
            case SIP_ERR_301:
                id = R.string.SIP_ERR_301;
                break;
            case SIP_ERR_302:
                id = R.string.SIP_ERR_302;
                break;
            case SIP_ERR_305:
                id = R.string.SIP_ERR_305;
                break;
            case SIP_ERR_380:
                id = R.string.SIP_ERR_380;
                break;
            case SIP_ERR_400:
                id = R.string.SIP_ERR_400;
                break;
            case SIP_ERR_401:
                id = R.string.SIP_ERR_401;
                break;
            case SIP_ERR_402:
                id = R.string.SIP_ERR_402;
                break;
            case SIP_ERR_403:
                id = R.string.SIP_ERR_403;
                break;
            case SIP_ERR_404:
                id = R.string.SIP_ERR_404;
                break;
            case SIP_ERR_405:
                id = R.string.SIP_ERR_405;
                break;
            case SIP_ERR_406:
                id = R.string.SIP_ERR_406;
                break;
            case SIP_ERR_407:
                id = R.string.SIP_ERR_407;
                break;
            case SIP_ERR_408:
                id = R.string.SIP_ERR_408;
                break;
            case SIP_ERR_410:
                id = R.string.SIP_ERR_410;
                break;
            case SIP_ERR_413:
                id = R.string.SIP_ERR_413;
                break;
            case SIP_ERR_414:
                id = R.string.SIP_ERR_414;
                break;
            case SIP_ERR_415:
                id = R.string.SIP_ERR_415;
                break;
            case SIP_ERR_416:
                id = R.string.SIP_ERR_416;
                break;
            case SIP_ERR_420:
                id = R.string.SIP_ERR_420;
                break;
            case SIP_ERR_421:
                id = R.string.SIP_ERR_421;
                break;
            case SIP_ERR_423:
                id = R.string.SIP_ERR_423;
                break;
            case SIP_ERR_480:
                id = R.string.SIP_ERR_480;
                break;
            case SIP_ERR_481:
                id = R.string.SIP_ERR_481;
                break;
            case SIP_ERR_482:
                id = R.string.SIP_ERR_482;
                break;
            case SIP_ERR_483:
                id = R.string.SIP_ERR_483;
                break;
            case SIP_ERR_484:
                id = R.string.SIP_ERR_484;
                break;
            case SIP_ERR_485:
                id = R.string.SIP_ERR_485;
                break;
            case SIP_ERR_486:
                id = R.string.SIP_ERR_486;
                break;
            case SIP_ERR_487:
                id = R.string.SIP_ERR_487;
                break;
            case SIP_ERR_488:
                id = R.string.SIP_ERR_488;
                break;
            case SIP_ERR_491:
                id = R.string.SIP_ERR_491;
                break;
            case SIP_ERR_493:
                id = R.string.SIP_ERR_493;
                break;
            case SIP_ERR_500:
                id = R.string.SIP_ERR_500;
                break;
            case SIP_ERR_501:
                id = R.string.SIP_ERR_501;
                break;
            case SIP_ERR_502:
                id = R.string.SIP_ERR_502;
                break;
            case SIP_ERR_503:
                id = R.string.SIP_ERR_503;
                break;
            case SIP_ERR_504:
                id = R.string.SIP_ERR_504;
                break;
            case SIP_ERR_505:
                id = R.string.SIP_ERR_505;
                break;
            case SIP_ERR_513:
                id = R.string.SIP_ERR_513;
                break;
            // The 6xx values are the last recognized group; 600, 603, 604 and 606 each have a
            // case, while 601, 602 and 605 fall to default.
            case SIP_ERR_600:
                id = R.string.SIP_ERR_600;
                break;
            case SIP_ERR_603:
                id = R.string.SIP_ERR_603;
                break;
            case SIP_ERR_604:
                id = R.string.SIP_ERR_604;
                break;
            case SIP_ERR_606:
                id = R.string.SIP_ERR_606;
                break;
            // Any value not listed, such as 0, a negative number or 499, gets the generic unknown
            // text rather than an exception.
            default:
                id = R.string.SIP_ERR_UNKNOWN;
                break;
        }
        // Resolves in the Context's current locale and configuration, so the same code can yield
        // different text per language.
        return context.getString(id);
    }
}
