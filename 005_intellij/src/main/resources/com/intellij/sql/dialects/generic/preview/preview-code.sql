create procedure close_order(in order_id integer, in reason varchar(100))
begin
  declare cnt integer default 0;
  select count(*) into cnt from orders where id = order_id;
  if cnt = 0 then
    signal sqlstate '45000';
  else
    update orders set status = 'closed' where id = order_id;
  end if;
end;
