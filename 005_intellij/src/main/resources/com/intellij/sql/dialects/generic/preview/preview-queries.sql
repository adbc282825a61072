with recent as (select id, customer_id from orders where created > date '2024-01-01')
select c.name, count(r.id) as orders_count
from customers c join recent r on r.customer_id = c.id
where c.active = 1 and c.country in ('DE', 'FR')
group by c.name
order by orders_count desc;

insert into customers (id, name, country) values (1, 'Alice', 'DE'), (2, 'Bob', 'FR');

update customers set active = 0, country = 'IT' where id = 2;
