package jp.co.velsalio.timesapps.logic.dto;

/**
 * Base of the logic result dtos; GetParkingChargeCalclationDto uses none of its members.
 */
public class ResultBaseDto {
}
